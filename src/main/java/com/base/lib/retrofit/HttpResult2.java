package com.base.lib.retrofit;

public class HttpResult2<T> implements BaseHttpResult<T> {


    @Override
    public void succeed(T result) {

    }

    @Override
    public void error(String message) {

    }

    @Override
    public void error(int code, String message) {

    }
}
