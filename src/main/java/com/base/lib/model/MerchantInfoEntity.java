/*
 * Read-only model of a merchant's details: shop identity, contact, location, opening hours, a star
 * rating, and five nested lists for services, service notes, group goods, coupons and comments.
 * Every nested type is a static, Serializable class with getters only, so the whole graph can be
 * serialized when the list implementations allow it. Values arrive through reflection. Fields that
 * are never set stay null, and comment_star stays 0. The list getters return the stored lists, so
 * callers share them rather than get copies.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class MerchantInfoEntity implements Serializable {

    private String shop_name;
    private List<String> shop_imgs;
    private String shop_mobile;
    private String address;
    /**
     * Coordinates are kept as Strings. Turning them into numbers needs parsing and a null check,
     * since either one may be absent.
     */
    private String lat;
    private String lng;
    private String open_start_time;
    private String open_end_time;
    /**
     * The only primitive field at this level, so a missing rating reads as 0 rather than null.
     */
    private int comment_star;
    private List<ServiceEntity> services;
    private List<ServiceIntrosEntity> service_intros;
    private List<GroupGoodsEntity> group_goods;
    private List<CouponsEntity> coupons;
    private List<CommentsEntity> comments;

    public String getShop_name() {
        return shop_name;
    }

    public List<String> getShop_imgs() {
        return shop_imgs;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getOpen_start_time() {
        return open_start_time;
    }

    public String getOpen_end_time() {
        return open_end_time;
    }

    public int getComment_star() {
        return comment_star;
    }

    public List<ServiceEntity> getServices() {
        return services;
    }

    public List<ServiceIntrosEntity> getService_intros() {
        return service_intros;
    }

    public List<GroupGoodsEntity> getGroup_goods() {
        return group_goods;
    }

    public List<CouponsEntity> getCoupons() {
        return coupons;
    }

    public List<CommentsEntity> getComments() {
        return comments;
    }

    /**
     * One bookable service: a category id, a base price and an amount, plus an optional add-on
     * with its own price. All of these are Strings.
     */
    public static class ServiceEntity implements Serializable {

        private String id;
        private String service_category_id;
        private String name;
        private String desc;
        private String price;
        private String money;
        private String add_service;
        private String add_service_price;

        public String getId() {
            return id;
        }

        public String getService_category_id() {
            return service_category_id;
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

        public String getAdd_service() {
            return add_service;
        }

        public String getAdd_service_price() {
            return add_service_price;
        }
    }

    /**
     * Per-category notes on pets, weight, hair and remarks. service_category_id has the same name
     * and type as the field in ServiceEntity, and that shared field is the only link between the
     * two lists shown here.
     */
    public static class ServiceIntrosEntity implements Serializable {

        private String service_category_id;
        private String pets;
        private String weight;
        private String hair;
        private String remark;

        public String getService_category_id() {
            return service_category_id;
        }

        public String getPets() {
            return pets;
        }

        public String getWeight() {
            return weight;
        }

        public String getHair() {
            return hair;
        }

        public String getRemark() {
            return remark;
        }
    }

    /**
     * Mirrors GroupGoodsInfoEntity, except that is_discount is a String here. A test on it
     * therefore compares text instead of an int, and the value is null when absent.
     */
    public static class GroupGoodsEntity implements Serializable {

        private String id;
        private String name;
        private String desc;
        private List<String> imgs;
        private String price;
        private String money;
        private String is_discount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getPrice() {
            return price;
        }

        public String getMoney() {
            return money;
        }

        public String getIs_discount() {
            return is_discount;
        }
    }

    /**
     * A coupon with a title, an amount, a money_limit string and an end time, all stored as
     * Strings.
     */
    public static class CouponsEntity implements Serializable {

        private String id;
        private String title;
        private String money;
        private String money_limit;
        private String end_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getMoney_limit() {
            return money_limit;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /**
     * Has the same comment fields as MerchantCommentEntity except id, service_name and browse_num.
     */
    public static class CommentsEntity implements Serializable {

        private String user_name;
        private String user_avatar;
        private String grade;
        private String content;
        private List<String> imgs;
        private List<String> videos;
        private String created_at;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getGrade() {
            return grade;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<String> getVideos() {
            return videos;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
