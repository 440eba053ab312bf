/*
 * Holds a short reminder summary of title, icon and time, a subset of PetRemindEntity's fields
 * that is read-only after filling.
 */
package com.base.lib.model;

import java.io.Serializable;

public class PetsRemindsEntity implements Serializable {

    private String title;
    private String icon;
    private String remind_time;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemind_time() {
        return remind_time;
    }
}
