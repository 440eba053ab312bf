/*
 * Turns a Retrofit response body into T by making two passes over one buffered string. The first
 * pass reads the envelope's status code and message as HttpStatus. Only when that code is 200 does
 * the second pass run the injected TypeAdapter over the same text. A non-200 code, a parse failure
 * and trailing content all become an ApiException carrying the envelope's code and message, which
 * ObservableExt's onError then routes.
 */
package com.base.lib.retrofit;

import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.base.lib.base.HttpStatus;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * <pre>
 *     desc   : 自定义 ResponseBodyConverter 解析okHttp内容
 * </pre>
 */

@NBSInstrumented
public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Log tag for the raw body dump below.
     */
    private final String HTTP = "http";
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the whole body, so the text is kept here and parsed twice instead of
        // reading the stream again.
        String response = value.string();
        Log.e(HTTP, "--------------------------------------------------");
        Log.e(HTTP, response);
        Log.e(HTTP, "--------------------------------------------------");
        HttpStatus httpStatus = NBSGsonInstrumentation.fromJson(gson, response, HttpStatus.class);
        // http结果处理
        if (httpStatus.getCode() != 200) {
            // Closes the body before throwing, because the finally block below is not reached on
            // this path.
            value.close();
            // 请求错误抛出异常
            throw new ApiException(httpStatus.getCode(), httpStatus.getMsg());
        }
        // 数据处理
        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        // Rebuilds a stream from the kept text so the adapter reads it through a JsonReader, using
        // the content-type charset or UTF-8 when none is given.
        ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes());
        InputStreamReader reader = new InputStreamReader(bis, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            T t = adapter.read(jsonReader);
            // 确保JSON已被完整读取
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return t;
        } catch (Exception e) {
            // This catch is reached only after the status check passed, so the ApiException
            // carries code 200; ObservableExt's activity overloads map that code to succeed(null).
            throw new ApiException(httpStatus.getCode(), httpStatus.getMsg());
        } finally {
            value.close();
        }
    }
}
