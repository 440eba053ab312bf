/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: a list of elements. Sender, time and conversation are filled in when it is sent
 * (TIMConversation.sendMessage) or delivered (TIMManager.deliverIncoming).
 */
public class TIMMessage {

    private static long sSeq;

    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private String sender = "";
    private boolean self;
    private long timestamp;
    long seq;
    private TIMConversation conversation;

    /** Adds an element; 0 on success, 1 when the element is missing. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    /** Server time of the message, in seconds. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Stamps the message as it enters a conversation. */
    void stamp(TIMConversation conversation, String sender, boolean self) {
        synchronized (TIMMessage.class) {
            seq = ++sSeq;
        }
        this.msgId = "msg-" + seq;
        this.conversation = conversation;
        this.sender = sender == null ? "" : sender;
        this.self = self;
        if (timestamp == 0) {
            // Uses this device's clock, unlike the real SDK, which uses the server's time.
            timestamp = System.currentTimeMillis() / 1000;
        }
    }
}
