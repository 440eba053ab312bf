/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

/** Which chat a ChatLayout shows: the peer's user id or the group id, its name, C2C or group. */
public class ChatInfo implements Serializable {

    private String id;
    private String chatName;
    private TIMConversationType type = TIMConversationType.C2C;

    public ChatInfo() {
    }

    public ChatInfo(String id, String chatName) {
        this.id = id;
        this.chatName = chatName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }
}
