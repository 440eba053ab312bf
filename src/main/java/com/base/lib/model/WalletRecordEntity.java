/*
 * Read-only wallet entry of desc, money and updated_at, with money kept as a string for display or
 * later parsing.
 */
package com.base.lib.model;

import java.io.Serializable;

public class WalletRecordEntity implements Serializable {

    private String desc;
    private String money;
    private String updated_at;

    public String getDesc() {
        return desc;
    }

    public String getMoney() {
        return money;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
