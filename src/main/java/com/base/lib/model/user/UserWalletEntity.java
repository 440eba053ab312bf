/*
 * Read-only wallet balances of money, bean and integral as strings, plus set_pay_password as an
 * int.
 */
package com.base.lib.model.user;

import java.io.Serializable;

public class UserWalletEntity implements Serializable {

    private String money;
    private String bean;
    private String integral;
    /**
     * Primitive int, so an absent flag reads as 0.
     */
    private int set_pay_password;

    public String getMoney() {
        return money;
    }

    public String getBean() {
        return bean;
    }

    public String getIntegral() {
        return integral;
    }

    public int getSet_pay_password() {
        return set_pay_password;
    }
}
