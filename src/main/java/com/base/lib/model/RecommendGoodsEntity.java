/*
 * Read-only goods item of id, name, an imgs list, price and sell_num; with no setters its fields
 * are filled only reflectively.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class RecommendGoodsEntity implements Serializable {

    private String id;
    private String name;
    private List<String> imgs;
    private String price;
    private String sell_num;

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

    public String getSell_num() {
        return sell_num;
    }
}
