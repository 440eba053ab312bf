/*
 * Read-only prize item of id, type, prize_name and a prize_imgs list, which stays null when never
 * set.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class UntakePrizeBean implements Serializable {

    private String id;
    private String type;
    private String prize_name;
    private List<String> prize_imgs;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public List<String> getPrize_imgs() {
        return prize_imgs;
    }
}
