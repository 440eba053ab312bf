/*
 * Holds one service order as a flat set of fields: ids, pet, service and shop details, amounts,
 * add-on service data, status values and timestamps. Numeric ids use int; time, status and several
 * flag-like values use long; amounts and texts use String. Each getter returns its field as stored
 * and each setter overwrites it with no check, so unset ints and longs read 0 and unset strings
 * read null. Unlike several other beans in this package, the class does not implement
 * Serializable.
 */
package com.base.lib.model;

public class ServiceOrderEntity {


    /**
     * id and order_id are separate int fields, as uuid and order_no are separate strings, and the
     * class does not tie them together.
     */
    private int id;
    private String uuid;
    private String order_no;
    private int order_id;
    /**
     * type is a bare int, and this class defines no named values for it.
     */
    private int type;
    /**
     * These ids default to 0 when never set, so the getters alone cannot tell a 0 from a missing
     * value.
     */
    private int user_id;
    private int pet_id;
    private int merchant_id;
    private int merchant_service_id;
    private int merchant_service_sub_id;
    private int group_goods_id;
    /**
     * service_time is a long with no unit fixed here. service_time_remark is a separate string and
     * is not derived from it.
     */
    private long service_time;
    private String service_time_remark;
    /**
     * Pet, service and shop fields are plain strings that the setters store as given, with no
     * length or format rule.
     */
    private String pet_name;
    private String pet_breed;
    private String pet_remark;
    private String service_name;
    private String service_remark;
    private String service_img;
    private String shop_name;
    private String shop_address;
    /**
     * Amounts are strings, so any arithmetic on them needs parsing first, for example new
     * BigDecimal(getMoney()). This class neither parses them nor checks how pay_money relates to
     * the discount fields.
     */
    private String money;
    private String integral_discount;
    private String coupon_discount;
    private String pay_money;
    /**
     * add_service, add_service_price and add_service_status are all strings. Their accessors
     * appear first in the class but behave like the rest.
     */
    private String add_service;
    private String add_service_price;
    private String add_service_status;

    /**
     * coupon_id and the ids and flags after it are long, while the ids above are int. Assigning
     * one of these to an int needs an explicit cast, which can drop high bits.
     */
    private long coupon_id;
    /**
     * is_door_service holds a long rather than a boolean, so callers compare it against numbers;
     * this class fixes no allowed values.
     */
    private long is_door_service;
    private String qr_code;
    /**
     * status and refund_status are independent longs, and setting one never changes the other.
     */
    private long status;
    private long refund_status;
    /**
     * refund_money is a string like the other amounts and is not checked against pay_money.
     */
    private String refund_money;
    /**
     * appraise_id reads 0 when unset, the same as any other unset long here.
     */
    private long appraise_id;
    /**
     * merchant_flag and user_flag are separate longs, so each side's value is stored and read on
     * its own.
     */
    private long merchant_flag;
    private long user_flag;
    /**
     * created_at and updated_at are strings, so this class enforces no date format.
     */
    private String created_at;
    private String updated_at;

    public String getAdd_service_price() {
        return add_service_price;
    }

    public void setAdd_service_price(String add_service_price) {
        this.add_service_price = add_service_price;
    }

    public String getAdd_service_status() {
        return add_service_status;
    }

    public void setAdd_service_status(String add_service_status) {
        this.add_service_status = add_service_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPet_id() {
        return pet_id;
    }

    public void setPet_id(int pet_id) {
        this.pet_id = pet_id;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public int getMerchant_service_id() {
        return merchant_service_id;
    }

    public void setMerchant_service_id(int merchant_service_id) {
        this.merchant_service_id = merchant_service_id;
    }

    public int getMerchant_service_sub_id() {
        return merchant_service_sub_id;
    }

    public void setMerchant_service_sub_id(int merchant_service_sub_id) {
        this.merchant_service_sub_id = merchant_service_sub_id;
    }

    public int getGroup_goods_id() {
        return group_goods_id;
    }

    public void setGroup_goods_id(int group_goods_id) {
        this.group_goods_id = group_goods_id;
    }

    public long getService_time() {
        return service_time;
    }

    public void setService_time(long service_time) {
        this.service_time = service_time;
    }

    public String getService_time_remark() {
        return service_time_remark;
    }

    public void setService_time_remark(String service_time_remark) {
        this.service_time_remark = service_time_remark;
    }

    public String getPet_name() {
        return pet_name;
    }

    public void setPet_name(String pet_name) {
        this.pet_name = pet_name;
    }

    public String getPet_breed() {
        return pet_breed;
    }

    public void setPet_breed(String pet_breed) {
        this.pet_breed = pet_breed;
    }

    public String getPet_remark() {
        return pet_remark;
    }

    public void setPet_remark(String pet_remark) {
        this.pet_remark = pet_remark;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_remark() {
        return service_remark;
    }

    public void setService_remark(String service_remark) {
        this.service_remark = service_remark;
    }

    public String getService_img() {
        return service_img;
    }

    public void setService_img(String service_img) {
        this.service_img = service_img;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIntegral_discount() {
        return integral_discount;
    }

    public void setIntegral_discount(String integral_discount) {
        this.integral_discount = integral_discount;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getAdd_service() {
        return add_service;
    }

    public void setAdd_service(String add_service) {
        this.add_service = add_service;
    }

    public long getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    public long getIs_door_service() {
        return is_door_service;
    }

    public void setIs_door_service(long is_door_service) {
        this.is_door_service = is_door_service;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(long refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public long getAppraise_id() {
        return appraise_id;
    }

    public void setAppraise_id(long appraise_id) {
        this.appraise_id = appraise_id;
    }

    public long getMerchant_flag() {
        return merchant_flag;
    }

    public void setMerchant_flag(long merchant_flag) {
        this.merchant_flag = merchant_flag;
    }

    public long getUser_flag() {
        return user_flag;
    }

    public void setUser_flag(long user_flag) {
        this.user_flag = user_flag;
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
}
