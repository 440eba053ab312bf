/*
 * Read-only Serializable entry holding a user id, a name and an avatar string.
 */
package com.base.lib.model;

import java.io.Serializable;

public class BlacklistEntity implements Serializable {

    private String user_id;
    private String name;
    private String avatar;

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
