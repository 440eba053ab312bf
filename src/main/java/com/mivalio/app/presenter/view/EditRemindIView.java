/*
 * Pet reminder callbacks: the image upload result or error, then the result of adding the
 * reminder.
 */
package com.mivalio.app.presenter.view;

public interface EditRemindIView {

    // 上传图片
    void onUploadImage(String result);
    void onUploadImageError(String msg);

    // 添加宠物提醒
    void onAddPetRemind(String msg);
    void onGetDataError(String msg);
}
