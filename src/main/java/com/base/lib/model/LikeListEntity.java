/*
 * Read-only record of one like event: who liked, a type, a time, and the liked post's id, images
 * and video. There are no setters, so every field is null until reflection fills it.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class LikeListEntity implements Serializable {

    private String avatar;
    private String name;
    private String type;
    private String created_at;
    private String posts_id;
    private List<String> posts_imgs;
    private String posts_video;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPosts_id() {
        return posts_id;
    }

    public List<String> getPosts_imgs() {
        return posts_imgs;
    }

    public String getPosts_video() {
        return posts_video;
    }
}
