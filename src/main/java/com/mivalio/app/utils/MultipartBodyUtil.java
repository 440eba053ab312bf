/*
 * Wraps a file as a multipart form part so it can be sent in an OkHttp upload request.
 */
package com.mivalio.app.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件用的表单项
 */
public class MultipartBodyUtil {

    /**
     * 图片文件表单项
     *
     * @param key  表单字段名
     * @param file 图片文件
     */
    public static MultipartBody.Part toRequestBodyOfImage(String key, File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(key, file.getName(), requestBody);
    }
}
