/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served: the classic footer, here a plain empty view. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClassicsFooter extends LinearLayout {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
