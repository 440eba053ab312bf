/*
 * Holds another user's profile, with nested pets, circles and a settings object, as serializable
 * values. Every field is read only through its getter except relation, whose setter lets a caller
 * update that one value in place after the object is filled.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class OtherUserInfoEntity implements Serializable {

    private String user_id;
    private String tc_uuid;
    private String name;
    private String avatar;
    /**
     * Because sex is an int, it reads 0 when never assigned, while the String fields read null.
     */
    private int sex;
    private String birthday;
    private String city;
    private String intro;
    private String relation;
    /**
     * Both flags are ints and default to 0 when unassigned, so 0 cannot be told apart from a
     * missing value.
     */
    private int is_black_list;
    private int is_not_other_see;
    private String user_group;
    private String user_avatar_id;
    private String user_tag_img;
    private SettingEntity user_setting;
    private List<PetEntity> pets;
    private List<CirclesBean> circles;

    public String getUser_id() {
        return user_id;
    }

    public String getTc_uuid() {
        return tc_uuid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getIntro() {
        return intro;
    }

    public String getRelation() {
        return relation;
    }

    /**
     * The only setter in the class; every other field stays as it was filled.
     */
    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getIs_black_list() {
        return is_black_list;
    }

    public int getIs_not_other_see() {
        return is_not_other_see;
    }

    public String getUser_group() {
        return user_group;
    }

    public String getUser_avatar_id() {
        return user_avatar_id;
    }

    public String getUser_tag_img() {
        return user_tag_img;
    }

    public SettingEntity getUser_setting() {
        return user_setting;
    }

    public List<PetEntity> getPets() {
        return pets;
    }

    public List<CirclesBean> getCircles() {
        return circles;
    }

    /**
     * Implements Serializable itself because the circles list is written along with its owner.
     */
    public static class CirclesBean implements Serializable {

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
}
