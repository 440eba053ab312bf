/*
 * Holds one reminder for a pet: title, icon, time, how far ahead to remind and how often to
 * repeat, each of the last two split into a number and a unit. It keeps both the pet's id and an
 * embedded PetEntity, and the two are read separately.
 */
package com.base.lib.model;

import java.io.Serializable;

public class PetRemindEntity implements Serializable {

    private String id;
    private String pet_id;
    private PetEntity pet;
    private String title;
    private String icon;
    private String remind_time;
    /**
     * Number and unit are separate Strings, so any duration must be built from the pair.
     */
    private String ahead_num;
    private String ahead_unit;
    private String repeat_num;
    private String repeat_unit;
    private String remark;

    public String getId() {
        return id;
    }

    public String getPet_id() {
        return pet_id;
    }

    public PetEntity getPet() {
        return pet;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public String getAhead_num() {
        return ahead_num;
    }

    public String getAhead_unit() {
        return ahead_unit;
    }

    public String getRepeat_num() {
        return repeat_num;
    }

    public String getRepeat_unit() {
        return repeat_unit;
    }

    public String getRemark() {
        return remark;
    }
}
