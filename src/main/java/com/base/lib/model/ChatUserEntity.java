/*
 * Read-only Serializable chat user record with user id, name, avatar, uuid and tc_uuid.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ChatUserEntity implements Serializable {

    private String user_id;
    private String name;
    private String avatar;
    private String uuid;
    private String tc_uuid;

    public ChatUserEntity() {
    }

    /**
     * Builds a user with only the name set; every other field stays null.
     */
    public ChatUserEntity(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTc_uuid() {
        return tc_uuid;
    }
}
