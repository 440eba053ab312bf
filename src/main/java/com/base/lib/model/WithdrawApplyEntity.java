/*
 * Read-only entry of money, status and created_at strings; status is a raw string left to the
 * caller to interpret.
 */
package com.base.lib.model;

import java.io.Serializable;

public class WithdrawApplyEntity implements Serializable {

    private String money;
    private String status;
    private String created_at;

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }
}
