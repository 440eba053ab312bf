/*
 * Unchecked exception pairing an integer code with the message, so callers can branch on getCode
 * without any throws clause.
 */
package com.base.lib.retrofit;

/**
 * 接口返回错误码
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
