/*
 * Read-only order detail: ids and several status strings, a money breakdown, the consignee
 * address, delivery data, two long time values, a creation time, and nested details, order and
 * refund objects. There are no setters or constructors, so values come from reflection. Unset
 * Strings and objects stay null, and the two longs stay 0.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean implements Serializable {

    private String id;
    private String order_no;
    private String type;
    private String status;
    private String refund_status;
    private String appraise_status;
    private String is_vip_free_get;
    private String goods_num;
    /**
     * pay_money, freight and the two discounts are Strings, so any total computed from them needs
     * a parse and a null check for each part.
     */
    private String pay_money;
    private String freight;
    private String coupon_discount;
    private String integral_discount;
    private String bean;
    private String consignee_name;
    private String consignee_mobile;
    private String consignee_province;
    private String consignee_city;
    private String consignee_district;
    private String consignee_address;
    private String delivery_company;
    private String delivery_no;
    /**
     * These are the only primitive fields in the class, so 0 is what callers see when nothing was
     * filled.
     */
    private long pay_expire_time;
    private long auto_receive_time;
    private String created_at;
    /**
     * getDetails returns the stored list, which is shared with the caller rather than copied.
     */
    private List<DetailsBean> details;
    private OrderBean order;
    /**
     * Null by default, so read it only after a null check.
     */
    private RefundBean refund;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public String getAppraise_status() {
        return appraise_status;
    }

    public String getIs_vip_free_get() {
        return is_vip_free_get;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getFreight() {
        return freight;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public String getIntegral_discount() {
        return integral_discount;
    }

    public String getBean() {
        return bean;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getConsignee_mobile() {
        return consignee_mobile;
    }

    public String getConsignee_province() {
        return consignee_province;
    }

    public String getConsignee_city() {
        return consignee_city;
    }

    public String getConsignee_district() {
        return consignee_district;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public String getDelivery_company() {
        return delivery_company;
    }

    public String getDelivery_no() {
        return delivery_no;
    }

    public long getPay_expire_time() {
        return pay_expire_time;
    }

    public long getAuto_receive_time() {
        return auto_receive_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public OrderBean getOrder() {
        return order;
    }

    public RefundBean getRefund() {
        return refund;
    }

    /**
     * Holds the payment type and time as Strings. getOrder returns null when this part was not
     * filled.
     */
    public static class OrderBean implements Serializable {

        private String pay_type;
        private String pay_time;

        public String getPay_type() {
            return pay_type;
        }

        public String getPay_time() {
            return pay_time;
        }
    }
}
