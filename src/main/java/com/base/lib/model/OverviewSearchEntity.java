/*
 * Groups another search result into circles, chat groups and users, where each chat group carries
 * a nested list of member records. All values are read-only except a user's relation, which has a
 * setter so a caller can change it in place. Every nested level implements Serializable, which the
 * outer object needs in order to be serialized as a whole.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class OverviewSearchEntity implements Serializable {

    private List<CircleBean> circle;
    private List<ChatGroupBean> chat_group;
    private List<UserBean> user;

    public List<CircleBean> getCircle() {
        return circle;
    }

    public List<ChatGroupBean> getChat_group() {
        return chat_group;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public static class CircleBean implements Serializable {

        private String id;
        private String name;
        private String logo;
        /**
         * member_num is a String, so any arithmetic on it has to parse it first and handle null.
         */
        private String member_num;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getMember_num() {
            return member_num;
        }
    }

    public static class ChatGroupBean implements Serializable {

        private String id;
        private String tc_group_id;
        private String name;
        private String member_num;
        private String is_join;
        private List<MembersBean> members;

        public String getId() {
            return id;
        }

        public String getTc_group_id() {
            return tc_group_id;
        }

        public String getName() {
            return name;
        }

        public String getMember_num() {
            return member_num;
        }

        public String getIs_join() {
            return is_join;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * Carries only an avatar per member and is nested two levels deep inside ChatGroupBean.
         */
        public static class MembersBean implements Serializable {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }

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

        /**
         * This is the only setter in the file, and it changes this user record alone, not other
         * records with the same user_id.
         */
        public void setRelation(String relation) {
            this.relation = relation;
        }
    }
}
