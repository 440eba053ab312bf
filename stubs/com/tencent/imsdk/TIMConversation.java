/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A one-to-one (C2C) or group conversation of the logged-in user, kept in memory. */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    /** The newest message, or null when the conversation has none. */
    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Sends a message as the logged-in user: it goes into this conversation and then to the
     * message listeners.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user.isEmpty()) {
            if (callBack != null) {
                callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            if (callBack != null) {
                callBack.onError(TIMManager.ERR_INVALID_PARAMETERS, "empty message");
            }
            return;
        }
        msg.stamp(this, user, true);
        synchronized (this) {
            messages.add(msg);
        }
        if (callBack != null) {
            callBack.onSuccess(msg);
        }
        // Here the callback and the message listeners run synchronously, and they are told of the
        // user's own message. The real SDK reports back after a network round trip.
        manager.notifyNewMessages(Collections.singletonList(msg));
    }

    /** Marks the conversation read (every message, whichever lastRead is given). */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        synchronized (this) {
            unread = 0;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        callBack.onSuccess(result);
    }

    synchronized void receive(TIMMessage msg) {
        messages.add(msg);
        if (!msg.isSelf()) {
            unread++;
        }
    }

    synchronized void clear() {
        messages.clear();
        unread = 0;
    }

    synchronized long lastSeq() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).seq;
    }
}
