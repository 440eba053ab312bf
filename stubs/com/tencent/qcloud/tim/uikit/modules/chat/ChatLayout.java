/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen: title bar, the messages of one conversation (kept read while shown, refreshed
 * when messages arrive) and the input bar, which sends into the conversation.
 */
public class ChatLayout extends LinearLayout implements TIMMessageListener {

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private TIMConversation conversation;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /** The default wiring: what the input bar builds is sent into this chat. */
    public void initDefault() {
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    /** Shows the chat with this user or group and marks it read. */
    public void setChatInfo(ChatInfo info) {
        this.chatInfo = info;
        titleBar.setTitle(info.getChatName());
        conversation = TIMManager.getInstance().getConversation(info.getType(), info.getId());
        loadMessages();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** Sends a message into the shown chat; a failure is toasted. */
    public void sendMessage(MessageInfo msg, boolean retry) {
        if (conversation == null || msg == null) {
            return;
        }
        msg.setStatus(MessageInfo.MSG_STATUS_SENDING);
        conversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                msg.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                ToastUtil.toastShortMessage("发送失败: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                msg.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                msg.setId(timMessage.getMsgId());
                msg.setMsgTime(timMessage.timestamp());
                loadMessages();
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (conversation != null && msg.getConversation() == conversation) {
                loadMessages();
                break;
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMManager.getInstance().addMessageListener(this);
        if (conversation != null) {
            loadMessages();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * The whole conversation is reloaded at once, all messages in one call, on every refresh. The
     * library's chat layout instead pages its history in, a batch at a time, as the list is
     * scrolled back.
     */
    private void loadMessages() {
        conversation.setReadMessage(null, null);
        conversation.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> newestFirst) {
                List<MessageInfo> list = new ArrayList<>();
                for (int i = newestFirst.size() - 1; i >= 0; i--) {
                    list.add(MessageInfoUtil.TIMMessage2MessageInfo(newestFirst.get(i)));
                }
                messageLayout.setMessages(list);
            }
        });
    }
}
