/*
 * Holds an auth_token string and an expire_time long, which start as null and 0 until their
 * setters run.
 */
package com.base.lib.model;

public class PayPasswordCheckEntity {



    private String auth_token;
    private long expire_time;

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }
}
