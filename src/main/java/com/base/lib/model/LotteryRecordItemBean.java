/*
 * Read-only record of a title and a created_at time string, set only through reflection.
 */
package com.base.lib.model;

import java.io.Serializable;

public class LotteryRecordItemBean implements Serializable {

    private String title;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }
}
