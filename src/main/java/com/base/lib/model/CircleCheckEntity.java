/*
 * Wraps a single check_token string behind a plain getter and setter, and the token is null until
 * it is set.
 */
package com.base.lib.model;

public class CircleCheckEntity {



    private String check_token;

    public String getCheck_token() {
        return check_token;
    }

    public void setCheck_token(String check_token) {
        this.check_token = check_token;
    }
}
