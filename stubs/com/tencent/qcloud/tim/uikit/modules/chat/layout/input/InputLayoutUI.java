/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat input bar: a "+" button opening the more panel (location, pet), the text field, and the
 * send button; while the chat is muted a notice replaces it.
 */
public class InputLayoutUI extends LinearLayout {

    /** The more panel's entries. */
    public interface MoreMessageListener {
        void onClickLocationMessage();

        void onClickPetsMessage();
    }

    protected final LinearLayout inputBar;
    protected final EditText inputText;
    protected final Button sendButton;
    protected final LinearLayout morePanel;
    protected final TextView bannedView;
    protected MoreMessageListener moreMessageListener;

    public InputLayoutUI(Context context) {
        this(context, null);
    }

    public InputLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // The bar here holds only a "+" button, a text field and a send button, so this stub takes
        // typed text only. TUIKit's input bar also offers voice recording and an emoji panel.
        inputBar = new LinearLayout(context);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        Button more = new Button(context);
        more.setText("+");
        inputText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        inputBar.addView(more);
        inputBar.addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(sendButton);
        addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        Button location = new Button(context);
        location.setText("位置");
        Button pets = new Button(context);
        pets.setText("宠物");
        morePanel.addView(location);
        morePanel.addView(pets);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bannedView = new TextView(context);
        bannedView.setText("全员禁言中");
        bannedView.setTextColor(Color.GRAY);
        bannedView.setGravity(Gravity.CENTER);
        bannedView.setVisibility(GONE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bannedView.setPadding(pad, pad, pad, pad);
        addView(bannedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        more.setOnClickListener(v -> morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        location.setOnClickListener(v -> {
            morePanel.setVisibility(GONE);
            if (moreMessageListener != null) {
                moreMessageListener.onClickLocationMessage();
            }
        });
        pets.setOnClickListener(v -> {
            morePanel.setVisibility(GONE);
            if (moreMessageListener != null) {
                moreMessageListener.onClickPetsMessage();
            }
        });
    }

    public void setMoreMessageListener(MoreMessageListener listener) {
        this.moreMessageListener = listener;
    }

    public EditText getInputText() {
        return inputText;
    }

    public View getSendButton() {
        return sendButton;
    }
}
