/*
 * Read-only Serializable product list item with id, name, type, price, price_other and an image
 * list.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class GoodItemBean implements Serializable {

    private String id;
    private String name;
    private String type;
    /**
     * Prices are strings, so arithmetic or formatting needs parsing, which fails on null or
     * non-numeric text.
     */
    private String price;
    private String price_other;
    private List<String> imgs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_other() {
        return price_other;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
