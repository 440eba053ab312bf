/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title bar on top of the chat, conversation and contact layouts. */
public class TitleBarLayout extends LinearLayout {

    private final TextView titleView;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
