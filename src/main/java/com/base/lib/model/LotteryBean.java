/*
 * Lottery entry whose fields are all read-only except one mutable is_check flag, which callers
 * change through setIs_check.
 */
package com.base.lib.model;

import java.io.Serializable;

public class LotteryBean implements Serializable {

    private int id;
    private String img;
    private String day;
    private String start_time;
    private String end_time;
    /**
     * Starts false. This is the only field with a setter, so it is the one value code can change
     * after the object is filled.
     */
    private boolean is_check;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getDay() {
        return day;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public boolean getIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
