/*
 * Read-only Serializable coupon with title, amount, spending limit, start and end time, status and
 * usage rule, all kept as strings.
 */
package com.base.lib.model;

import java.io.Serializable;

public class CouponEntity implements Serializable {

    private String title;
    /**
     * Amounts are strings, so any comparison, for example an order total against money_limit,
     * needs parsing first.
     */
    private String money;
    private String money_limit;
    private String start_time;
    private String end_time;
    private String status;
    private String use_rule;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_limit() {
        return money_limit;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getUse_rule() {
        return use_rule;
    }
}
