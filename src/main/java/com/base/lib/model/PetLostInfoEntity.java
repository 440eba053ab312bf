/*
 * Holds one lost-pet report in full: pet details, time, place, contact, images, coordinates and a
 * nested poster record. All fields are read-only from outside and are filled by whatever builds
 * the object.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class PetLostInfoEntity implements Serializable {

    private String name;
    private String breed;
    /**
     * sex and is_neuter are ints and read 0 when unassigned, while the nested UserBean keeps sex
     * as a String.
     */
    private int sex;
    private int is_neuter;
    private String lost_time;
    private String address;
    private String contact;
    private String desc;
    private List<String> imgs;
    /**
     * Coordinates are Strings, so using them as numbers needs a parse that copes with null or
     * malformed text.
     */
    private String lat;
    private String lng;
    private String city;
    private String created_at;
    private UserBean user;

    public String getName() {
        return name;
    }

    public String getBreed() {
        return breed;
    }

    public int getSex() {
        return sex;
    }

    public int getIs_neuter() {
        return is_neuter;
    }

    public String getLost_time() {
        return lost_time;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCity() {
        return city;
    }

    public String getCreated_at() {
        return created_at;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * A minimal poster record made of name, avatar and sex only.
     */
    public static class UserBean implements Serializable {

        private String name;
        private String avatar;
        private String sex;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }
    }
}
