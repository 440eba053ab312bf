/*
 * Read-only goods record with name, image, price and money strings, stock and purchase counts, and
 * a nested SkuBean holding two alternative price strings. Both classes depend on reflection for
 * their values and otherwise keep null defaults.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class MyIntegralBean implements Serializable {

    private String goods_id;
    private String name;
    private List<String> imgs;
    private String type;
    private String price;
    private String money;
    private String num;
    private String buy_num;
    private SkuBean sku;

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getMoney() {
        return money;
    }

    public String getNum() {
        return num;
    }

    public String getBuy_num() {
        return buy_num;
    }

    /**
     * Returns null when no sku was filled, so callers must check it before reading either price.
     */
    public SkuBean getSku() {
        return sku;
    }

    public static class SkuBean implements Serializable {

        private String price_other;
        private String vip_price_other;

        public String getPrice_other() {
            return price_other;
        }

        public String getVip_price_other() {
            return vip_price_other;
        }
    }
}
