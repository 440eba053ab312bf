/*
 * Read-only Serializable order appraisal with grade, content, creation time, a browse count
 * string, image and video lists, and a nested UserBean for the author.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class GoodsOrdeAppraiseBean implements Serializable {

    private String grade;
    private String content;
    private String created_at;
    private String browse_num;
    private List<String> imgs;
    private List<String> videos;
    /**
     * Author data is nested here, while GoodCommentBean flattens it into user_name and
     * user_avatar.
     */
    private UserBean user;

    public String getGrade() {
        return grade;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getBrowse_num() {
        return browse_num;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getVideos() {
        return videos;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Holds only the author's name and avatar, both read-only.
     */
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
