/*
 * Holds one refund record: ids, order references, the refund way, amount, reason and explanation,
 * a status, the check fields, timestamps and a list of image strings. Every field except
 * refund_imgs is a String, and each starts null. Accessors only store and return references, so no
 * value is parsed, checked or copied here.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class RefundBean implements Serializable {


    /**
     * Ids such as id, user_id and goods_order_id are kept as strings, so a caller that needs a
     * number must parse them and handle null or non-numeric text.
     */
    private String id;
    private String uuid;
    private String user_id;
    private String order_no;
    private String goods_order_id;
    private String refund_way;
    /**
     * refund_money is a string, so arithmetic on it needs a parse step, for example new
     * BigDecimal(getRefund_money()), and a null check before that.
     */
    private String refund_money;
    private String refund_reason;
    private String refund_explain;
    /**
     * status is free text here, and this class defines no allowed values for it.
     */
    private String status;
    private String check_admin_id;
    /**
     * check_time, created_at and updated_at are strings, so this class enforces no time format.
     */
    private String check_time;
    private String check_reason;
    private String check_remark;
    private String created_at;
    private String updated_at;
    /**
     * refund_imgs stays null when never set. The setter keeps the caller's list, so later changes
     * to that list show through getRefund_imgs.
     */
    private List<String> refund_imgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getGoods_order_id() {
        return goods_order_id;
    }

    public void setGoods_order_id(String goods_order_id) {
        this.goods_order_id = goods_order_id;
    }

    public String getRefund_way() {
        return refund_way;
    }

    public void setRefund_way(String refund_way) {
        this.refund_way = refund_way;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public String getRefund_explain() {
        return refund_explain;
    }

    public void setRefund_explain(String refund_explain) {
        this.refund_explain = refund_explain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheck_admin_id() {
        return check_admin_id;
    }

    public void setCheck_admin_id(String check_admin_id) {
        this.check_admin_id = check_admin_id;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getCheck_reason() {
        return check_reason;
    }

    public void setCheck_reason(String check_reason) {
        this.check_reason = check_reason;
    }

    public String getCheck_remark() {
        return check_remark;
    }

    public void setCheck_remark(String check_remark) {
        this.check_remark = check_remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public List<String> getRefund_imgs() {
        return refund_imgs;
    }

    public void setRefund_imgs(List<String> refund_imgs) {
        this.refund_imgs = refund_imgs;
    }
}
