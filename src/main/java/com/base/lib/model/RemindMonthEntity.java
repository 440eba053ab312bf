/*
 * Holds a date string and a has_remind string for one entry; both start null and neither is parsed
 * here.
 */
package com.base.lib.model;

public class RemindMonthEntity {


    private String date;
    private String has_remind;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHas_remind() {
        return has_remind;
    }

    public void setHas_remind(String has_remind) {
        this.has_remind = has_remind;
    }
}
