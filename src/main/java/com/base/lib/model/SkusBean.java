/*
 * One SKU of a product: normal and VIP prices plus their price_other variants as strings, stock
 * count, images, a property list and an optional ActivityPriceBean with the same four price
 * fields. Fields from the reply are read-only, while vip, isActivity and select can be set on the
 * client.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class SkusBean implements Serializable {

    private String id;
    private String price;
    private String vip_price;
    private String price_other;
    private String vip_price_other;
    /**
     * Primitive int, so an absent stock count reads as 0.
     */
    private int store_num;
    private List<String> imgs;
    private List<PropertiesBeanX> properties;
    /**
     * Null when no activity price is given; check it before reading its prices.
     */
    private ActivityPriceBean activity_price;
    private String isActivity;
    private boolean vip;
    /**
     * Defaults to false and changes only through setSelect on this instance.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getPrice_other() {
        return price_other;
    }

    public String getVip_price_other() {
        return vip_price_other;
    }

    public int getStore_num() {
        return store_num;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<PropertiesBeanX> getProperties() {
        return properties;
    }

    public ActivityPriceBean getActivity_price() {
        return activity_price;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class ActivityPriceBean implements Serializable {

        private String price;
        private String vip_price;
        private String price_other;
        private String vip_price_other;

        public String getPrice() {
            return price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getPrice_other() {
            return price_other;
        }

        public String getVip_price_other() {
            return vip_price_other;
        }
    }
}
