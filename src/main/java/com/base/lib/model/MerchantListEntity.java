/*
 * Read-only row of a merchant list: id, name, logo, address, distance, an int star rating, last
 * expense and a list of ShopTags. Reflection fills the fields. comment_star defaults to 0 and
 * every other field to null.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class MerchantListEntity implements Serializable {

    private String id;
    private String shop_name;
    private String shop_logo;
    private String address;
    private String distance;
    private int comment_star;
    private String last_expense;
    private List<ShopTags> tags;

    public String getId() {
        return id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public int getComment_star() {
        return comment_star;
    }

    public String getLast_expense() {
        return last_expense;
    }

    public List<ShopTags> getTags() {
        return tags;
    }

    /**
     * Each tag holds only a name string.
     */
    public static class ShopTags implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
