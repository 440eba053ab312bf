/*
 * Serializable record of a post with its text, images, video and creation time. month, day and
 * timeTag are the only fields with setters, so code can attach display values to an existing
 * object. All other fields are read-only and stay null until filled.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class PostsInfoEntity implements Serializable {

    private String id;
    private String user_id;
    private String uuid;
    private String type;
    private String desc;
    /**
     * List is not Serializable itself, so serializing the post works only when the stored list
     * implementation is.
     */
    private List<String> imgs;
    private String video;
    private String is_privacy;
    private String created_at;
    private String month;
    private String day;
    private String timeTag;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideo() {
        return video;
    }

    public String getIs_privacy() {
        return is_privacy;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }
}
