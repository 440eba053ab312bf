package com.base.lib.retrofit;

public interface BaseHttpResult<T> {
    /**
     * 成功回调
     *
     * @param result
     */
    void succeed(T result);

    /**
     * 错误回调
     *
     * @param message
     */
    void error(String message);
    /**
     * Also passes the code. ObservableExt passes 0 when there is no server code.
     */
    void error(int code,String message);
}
