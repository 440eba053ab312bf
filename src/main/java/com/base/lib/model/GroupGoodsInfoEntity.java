/*
 * Read-only record of one group-goods offer: its text, two amounts, a discount flag, time windows,
 * a usage rule and image paths. There are no setters, so the fields keep the Java defaults (null,
 * or 0 for is_discount) unless reflection fills them.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class GroupGoodsInfoEntity implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String price;
    private String money;
    /**
     * An int, unlike the String amounts around it, so a missing value reads as 0 rather than null.
     */
    private int is_discount;
    private String start_time;
    private String end_time;
    private String use_time;
    private String use_rule;
    private List<String> imgs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getMoney() {
        return money;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getUse_rule() {
        return use_rule;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
