/*
 * Groups one search result into three lists, users, circles and posts, each with its own nested
 * record type. All values are read-only from outside and are set only by whatever fills the
 * object. Each nested type implements Serializable, so the whole tree can be serialized together
 * with the outer object.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class OverSearchEntity implements Serializable {

    /**
     * Any of these lists reads null when that part of the result was never filled, so callers
     * should check before iterating.
     */
    private List<UserBean> user;
    private List<CircleBean> circle;
    private List<PostsBean> posts;

    public List<UserBean> getUser() {
        return user;
    }

    public List<CircleBean> getCircle() {
        return circle;
    }

    public List<PostsBean> getPosts() {
        return posts;
    }

    /**
     * Same fields as the user record in OverviewSearchEntity but with no setter, so relation
     * cannot be changed here after filling.
     */
    public static class UserBean implements Serializable {

        private String user_id;
        private String name;
        private String avatar;
        private String relation;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRelation() {
            return relation;
        }
    }

    public static class CircleBean implements Serializable {

        private String id;
        private String name;
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }

    public static class PostsBean implements Serializable {

        private String id;
        private String type;
        private String desc;
        private List<String> imgs;
        private String video;
        private String user_name;
        private String user_avatar;
        /**
         * like_num is a String, so arithmetic on it needs parsing and must handle null or
         * non-numeric text.
         */
        private String like_num;

        public String getId() {
            return id;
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

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getLike_num() {
            return like_num;
        }
    }
}
