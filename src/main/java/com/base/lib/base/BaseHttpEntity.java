/*
 * Response wrapper that adds a generic data payload to the inherited code and msg.
 */
package com.base.lib.base;

/**
 * 接口返回数据 {"code":..,"msg":..,"data":..}
 */
public class BaseHttpEntity<T> extends HttpStatus {

    private T data;

    public T getData() {
        return data;
    }
}
