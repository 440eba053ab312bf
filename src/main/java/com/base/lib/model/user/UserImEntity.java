/*
 * Carries two strings, a user signature and an account, as a plain bean with getters and setters;
 * nothing here validates or derives either value.
 */
package com.base.lib.model.user;

/**
 * <pre>
 *     desc   : 用户IM实体
 * </pre>
 */

public class UserImEntity {


    /**
     * user_sign : 用户签名
     * account : 用户帐号
     */

    private String user_sign;
    private String account;

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
