/*
 * Read-only goods item of id, name, an imgs list and a price string, shaped like
 * RecommendGoodsEntity without sell_num.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class VipFreeGoodsEntity implements Serializable {

    private String id;
    private String name;
    private List<String> imgs;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getPrice() {
        return price;
    }
}
