/*
 * Read-only Serializable coupon option with id, title, money, money_limit, end_time and status
 * strings.
 */
package com.base.lib.model;

import java.io.Serializable;

public class GoodsOrderUsableCouponsBean implements Serializable {

    /**
     * Carries an id, which CouponEntity lacks, but has no start time or usage rule.
     */
    private String id;
    private String title;
    private String money;
    private String money_limit;
    private String end_time;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_limit() {
        return money_limit;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }
}
