/*
 * Read-only detail of one prize: identifiers, type, name, images, price and payment strings, the
 * consignee's name, phone and address, delivery status, company and number, and a list of
 * ExpressInfoBean entries. There are no setters, so every field stays null until reflection fills
 * it.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class MyPrizeDetailsBean implements Serializable {

    private String lottery_prize_id;
    private String type;
    private String order_no;
    private String prize_name;
    private List<String> prize_imgs;
    private String prize_price;
    private String pay_money;
    private String date;
    private String consignee_name;
    private String consignee_mobile;
    private String consignee_province;
    private String consignee_city;
    /**
     * Unlike LotteryInfoBean.JoinInfoBean and OrderDetailsBean, this class has no
     * consignee_district, so an address built from it has one part fewer.
     */
    private String consignee_address;
    private String delivery_status;
    private String delivery_company;
    private String delivery_no;
    private List<ExpressInfoBean> delivery_data;

    public String getLottery_prize_id() {
        return lottery_prize_id;
    }

    public String getType() {
        return type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public List<String> getPrize_imgs() {
        return prize_imgs;
    }

    public String getPrize_price() {
        return prize_price;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getDate() {
        return date;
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

    public String getConsignee_address() {
        return consignee_address;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public String getDelivery_company() {
        return delivery_company;
    }

    public String getDelivery_no() {
        return delivery_no;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object.
     */
    public List<ExpressInfoBean> getDelivery_data() {
        return delivery_data;
    }
}
