/*
 * Aggregates a circle's details: its id, name, description and logo, an is_attention int, one
 * MemberBean with setting strings, a managers list, a chat group summary and topics. The name and
 * description can be edited in place, as can three MemberBean settings, while the lists and nested
 * objects are only read. Every nested type is Serializable, so the whole detail object serializes
 * together.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class CircleInfoDetailsEntity implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String logo;
    private int is_attention;
    private MemberBean member;
    private List<ManagersBean> managers;
    private ChatGroupBean chat_group;
    /**
     * Topics are typed as UserEntity, so each topic element has that class's shape.
     */
    private List<UserEntity> topics;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public MemberBean getMember() {
        return member;
    }

    public List<ManagersBean> getManagers() {
        return managers;
    }

    public ChatGroupBean getChat_group() {
        return chat_group;
    }

    public List<UserEntity> getTopics() {
        return topics;
    }

    /**
     * The three settings are strings rather than booleans, so callers read and write string
     * values; role has no setter.
     */
    public static class MemberBean implements Serializable {

        private String role;
        private String show_group_chat;
        private String msg_notify;
        private String posts_notify;

        public String getRole() {
            return role;
        }

        public String getShow_group_chat() {
            return show_group_chat;
        }

        public void setShow_group_chat(String show_group_chat) {
            this.show_group_chat = show_group_chat;
        }

        public String getMsg_notify() {
            return msg_notify;
        }

        public void setMsg_notify(String msg_notify) {
            this.msg_notify = msg_notify;
        }

        public String getPosts_notify() {
            return posts_notify;
        }

        public void setPosts_notify(String posts_notify) {
            this.posts_notify = posts_notify;
        }
    }

    /**
     * Declares no fields or methods, so elements of managers expose no data through this class.
     */
    public static class ManagersBean implements Serializable {
    }

    /**
     * Chat group summary: name, an is_join string, tc_group_id and a members list that exposes
     * only avatars.
     */
    public static class ChatGroupBean implements Serializable {

        private String name;
        private String is_join;
        private String tc_group_id;
        private List<MembersBean> members;

        public String getName() {
            return name;
        }

        public String getIs_join() {
            return is_join;
        }

        public String getTc_group_id() {
            return tc_group_id;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * Distinct from ChatGroupInfoEntity.MembersBean despite the shared name; this one holds
         * only an avatar.
         */
        public static class MembersBean implements Serializable {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
