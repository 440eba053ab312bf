/*
 * Read-only entry of start_day, start_time, service_time, money, discount_money and store_num, all
 * kept as strings, so callers must parse any of them they compute with.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ServiceSubsEntity implements Serializable {

    private String start_day;
    private String start_time;
    private String service_time;
    private String money;
    private String discount_money;
    private String store_num;

    public String getStart_day() {
        return start_day;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getService_time() {
        return service_time;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public String getStore_num() {
        return store_num;
    }
}
