/*
 * Holds one SMS identifier string, sms_id, with a plain getter and setter.
 */
package com.base.lib.model.user;

public class SmsCodeEntity {

    String sms_id;

    public String getSms_id() {
        return sms_id;
    }

    public void setSms_id(String sms_id) {
        this.sms_id = sms_id;
    }
}
