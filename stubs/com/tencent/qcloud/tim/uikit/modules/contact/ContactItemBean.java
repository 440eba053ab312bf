/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.contact;

/** A contact row: IM id, the app's own user id (busId), remark, nickname, avatar. */
public class ContactItemBean {

    private String id;
    private String busId;
    private String remark;
    private String nickname;
    private String avatarurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    /** The name to show: the remark, else the nickname, else the id. */
    public String getTarget() {
        if (remark != null && !remark.isEmpty()) {
            return remark;
        }
        if (nickname != null && !nickname.isEmpty()) {
            return nickname;
        }
        return id;
    }
}
