/*
 * Mutable row of user_id, tc_uuid, user_name, avatar, message, time and a long unreadNum, filled
 * through setters; unlike most entities here it does not implement Serializable, so it can't be
 * passed where a Serializable is required.
 */
package com.base.lib.model;

public class UnfamiliarUserEntity {

    private String user_id;
    private String tc_uuid;
    private String user_name;
    private String avatar;
    private String message;
    private String time;
    /**
     * A long rather than an int, and 0 until setUnreadNum is called.
     */
    private long unreadNum;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTc_uuid() {
        return tc_uuid;
    }

    public void setTc_uuid(String tc_uuid) {
        this.tc_uuid = tc_uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(long unreadNum) {
        this.unreadNum = unreadNum;
    }
}
