/*
 * Read-only code and msg of an API response, extended by BaseHttpEntity.
 */
package com.base.lib.base;

/**
 * 接口返回状态
 */
public class HttpStatus {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
