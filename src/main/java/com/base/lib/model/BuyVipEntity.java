/*
 * Holds seven private string fields for a VIP purchase result and defines no accessors for them.
 */
package com.base.lib.model;

public class BuyVipEntity {


    private String status;
    private String order_id;
    private String order_no;
    private String pay_type;
    private String money;
    private String ali_info;
	private String prepay_id;
    
}
