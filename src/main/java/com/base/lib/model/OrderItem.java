/*
 * Carries one order as plain values for serialization: each field is private with only a getter,
 * and nothing in the class assigns them, so they are set from outside, such as by reflection or
 * Java deserialization.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class OrderItem implements Serializable {

    private String id;
    private String type;
    private String status;
    private String refund_status;
    private String appraise_status;
    private String is_vip_free_get;
    private String goods_num;
    private String pay_money;
    private String created_at;
    /**
     * getDetails returns this same list object, so changes made through the getter alter this
     * order.
     */
    private List<DetailsBean> details;

    public String getId() {
        return id;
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

    public String getCreated_at() {
        return created_at;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }
}
