/*
 * Read-only summary of a won prize: its id, name, image list, pay_money and creation time, all
 * null until reflection fills them.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class MyPrizeBean implements Serializable {

    private String id;
    private String prize_name;
    private List<String> prize_imgs;
    private String pay_money;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public List<String> getPrize_imgs() {
        return prize_imgs;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getCreated_at() {
        return created_at;
    }
}
