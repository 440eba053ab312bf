/*
 * Read-only comment record with author, service, grade, text, image and video lists, and a time.
 * browse_num is the only field with a setter, so it can be updated after reflection fills the
 * rest.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class MerchantCommentEntity implements Serializable {

    private String id;
    private String user_name;
    private String user_avatar;
    private String service_name;
    private String grade;
    private String content;
    private List<String> imgs;
    private List<String> videos;
    /**
     * An int rather than a String like grade, so it defaults to 0 and can be changed in place
     * through setBrowse_num.
     */
    private int browse_num;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getService_name() {
        return service_name;
    }

    public String getGrade() {
        return grade;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getVideos() {
        return videos;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public String getCreated_at() {
        return created_at;
    }
}
