package com.base.lib.model;

import java.io.Serializable;

public class NotSeeDynamicEntity implements Serializable {

    private String user_id;
    private String name;
    private String avatar;

    /** BlockUsersActivity puts tiles labelled "添加" / "删除" (no user) in front of the users. */
    public NotSeeDynamicEntity(String name) {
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
}
