/*
 * Read-only Serializable order line: goods id and name, SKU name, price and price_other, a num
 * quantity string, images, and a list of PropertiesBeanX.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class DetailsBean implements Serializable {

    private String goods_id;
    private String goods_name;
    private String sku_name;
    private String price;
    private String price_other;
    private String num;
    private List<String> imgs;
    /**
     * Elements are PropertiesBeanX, a different type from the PropertiesBean list held by
     * GoodDetailsEntity.
     */
    private List<PropertiesBeanX> properties;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_other() {
        return price_other;
    }

    public String getNum() {
        return num;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<PropertiesBeanX> getProperties() {
        return properties;
    }
}
