/*
 * Read-only result carrying an order_no string and a pay_money string, filled only by reflection.
 */
package com.base.lib.model;

import java.io.Serializable;

public class JoinLotteryBean implements Serializable {

    private String order_no;
    private String pay_money;

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_money() {
        return pay_money;
    }
}
