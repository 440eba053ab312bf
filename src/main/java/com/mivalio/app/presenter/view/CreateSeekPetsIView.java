/*
 * Lost-pet notice callbacks: each image upload returns its result or its failed path, then the
 * publish outcome follows.
 */
package com.mivalio.app.presenter.view;

public interface CreateSeekPetsIView {

    // 上传文件
    void onUploadImage(String result,String resultId);
    void onUploadImageError(String msg,String path);

    // 发布信息
    void onAddPetLost(String msg);
    void onAddPetLostError(String msg);
}
