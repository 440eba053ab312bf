/*
 * Update and image upload results; the update success callback has no payload.
 */
package com.mivalio.app.presenter.view;

public interface UserInfoIView {
    void onUpdateUserInfo();
    void onUpdateUserInfoError(String data);
    void onUploadImage(String data);
    void onUploadImageError(String data);
}
