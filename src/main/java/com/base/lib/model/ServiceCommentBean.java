/*
 * Read-only comment record: grade, content, browse_num and created_at as strings, image and video
 * lists, and a nested UserBean with the commenter's name and avatar.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class ServiceCommentBean implements Serializable {

    private String grade;
    private String content;
    /**
     * imgs and videos stay null rather than empty when never set, so check them before iterating.
     */
    private List<String> imgs;
    private List<String> videos;
    private String browse_num;
    private String created_at;
    /**
     * Null if never filled, so check getUser before calling its getters.
     */
    private UserBean user;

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

    public String getBrowse_num() {
        return browse_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean implements Serializable {

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
