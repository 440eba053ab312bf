/*
 * Serializable product review with reviewer name and avatar, grade, content, SKU name, creation
 * time, image and video lists, and an int browse_num. browse_num is the only settable field, so
 * that count can be updated in place.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class GoodCommentBean implements Serializable {

    private String id;
    private String user_name;
    private String user_avatar;
    /**
     * Kept as a string, so a rating must be parsed before numeric use.
     */
    private String grade;
    private String content;
    private String sku_name;
    private String created_at;
    /**
     * An int defaulting to 0, whereas GoodsOrdeAppraiseBean stores browse_num as a string.
     */
    private int browse_num;
    private List<String> imgs;
    private List<String> videos;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getGrade() {
        return grade;
    }

    public String getContent() {
        return content;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getVideos() {
        return videos;
    }
}
