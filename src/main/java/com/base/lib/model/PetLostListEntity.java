/*
 * Holds one row of a lost-pet list: a short summary with the poster's name, avatar, sex and city
 * flattened into the same object, plus counts and distance. All values are read-only after the
 * object is filled.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class PetLostListEntity implements Serializable {

    private String id;
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String user_sex;
    private String user_city;
    /**
     * relation is an int and reads 0 if never set.
     */
    private int relation;
    private String name;
    private String desc;
    /**
     * getImgs returns this list itself, so callers share it.
     */
    private List<String> imgs;
    private String citycode;
    /**
     * distance, browse_num and comment_num are Strings, so any numeric use needs parsing and a
     * null check.
     */
    private String distance;
    private String browse_num;
    private String comment_num;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_city() {
        return user_city;
    }

    public int getRelation() {
        return relation;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getDistance() {
        return distance;
    }

    public String getBrowse_num() {
        return browse_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getCreated_at() {
        return created_at;
    }
}
