/*
 * Describes a chat group together with one MemberBean record and a list of MembersBean entries.
 * The group's name and is_silent value, and the nickname inside MemberBean, have setters so they
 * can be edited in place. Ids, flag, qr_code and the members list are read-only. Both nested types
 * are Serializable, so the whole group serializes as one object.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class ChatGroupInfoEntity implements Serializable {

    /**
     * The group id is an int, while MembersBean ids are strings.
     */
    private int id;
    private String name;
    private int flag;
    private int is_silent;
    private String qr_code;
    private MemberBean member;
    private List<MembersBean> members;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public int getIs_silent() {
        return is_silent;
    }

    public void setIs_silent(int is_silent) {
        this.is_silent = is_silent;
    }

    public String getQr_code() {
        return qr_code;
    }

    public MemberBean getMember() {
        return member;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    /**
     * Role and nickname for a single member; only the nickname can be changed after loading.
     */
    public static class MemberBean implements Serializable {

        private String role;
        private String nickname;

        public String getRole() {
            return role;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * Element of members: it carries the identity fields id, user_id and uuid plus name, nickname
     * and avatar, and it has no setters.
     */
    public static class MembersBean implements Serializable {

        private String id;
        private String user_id;
        private String name;
        private String nickname;
        private String avatar;
        private String uuid;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
