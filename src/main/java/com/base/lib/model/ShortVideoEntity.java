/*
 * Mutable video item holding the same seven fields as RecommendVideoEntity, each with a setter, so
 * instances can be assembled in code as well as filled reflectively; the getters return the stored
 * value unchanged, and unset fields read as null.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ShortVideoEntity implements Serializable {

    private String id;
    private String user_id;
    private String uuid;
    private String user_name;
    private String user_avatar;
    private String desc;
    private String video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
