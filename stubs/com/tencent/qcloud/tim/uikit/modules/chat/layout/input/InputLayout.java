/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/** The input bar's behaviour: the send button hands a text message to the message handler. */
public class InputLayout extends InputLayoutUI {

    /** Sends what the input bar built. */
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub sends typed text only; TUIKit's input bar also takes voice and emoji.
        sendButton.setOnClickListener(v -> {
            String text = inputText.getText().toString().trim();
            if (text.isEmpty() || messageHandler == null) {
                return;
            }
            messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
            inputText.setText("");
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Mutes (true) or unmutes the chat: while muted there is nothing to type into. */
    public void setBannedTag(boolean banned) {
        inputBar.setVisibility(banned ? GONE : VISIBLE);
        morePanel.setVisibility(GONE);
        bannedView.setVisibility(banned ? VISIBLE : GONE);
    }
}
