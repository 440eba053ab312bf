/*
 * Plain serializable record of one user's id, name, avatar, intro and an int relation, exposed
 * only through getters, with no setters or constructor that takes values.
 */
package com.base.lib.model;

import java.io.Serializable;

public class NearbyUserEntity implements Serializable {

    private String user_id;
    private String name;
    private String avatar;
    private String intro;
    private int relation;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public int getRelation() {
        return relation;
    }
}
