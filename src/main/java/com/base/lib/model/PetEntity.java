/*
 * Holds one pet's profile as read-only strings plus one boolean, select, which callers can change
 * through its setter.
 */
package com.base.lib.model;

import java.io.Serializable;

public class PetEntity implements Serializable {

    private String id;
    private String name;
    private String avatar;
    private String sex;
    private String breed;
    private String birthday;
    private String is_neuter;
    private String intro;
    /**
     * Defaults to false; setSelect is the only method in this class that changes a field.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getBreed() {
        return breed;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIs_neuter() {
        return is_neuter;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
