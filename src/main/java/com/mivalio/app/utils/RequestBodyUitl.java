/*
 * Turns a parameter map into a JSON request body, so nested values such as lists are serialized as
 * JSON arrays rather than as form fields.
 */
package com.mivalio.app.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON 请求体（参数中可以有列表）
 */
public class RequestBodyUitl {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 参数转为 JSON 请求体
     */
    public static RequestBody getRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }

    /**
     * 作为接口 @Body 发送的请求体
     */
    public static RequestBody createRequestBody(RequestBody requestBody) {
        // Returns the given body unchanged, adding no headers or conversion.
        return requestBody;
    }
}
