/*
 * Serializable bank card record whose id, bank name and card number are read-only. Its check flag
 * starts false and is the only field callers can change.
 */
package com.base.lib.model;

import java.io.Serializable;

public class BankCardEntity implements Serializable {

    private String id;
    private String bank_name;
    private String card_no;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
