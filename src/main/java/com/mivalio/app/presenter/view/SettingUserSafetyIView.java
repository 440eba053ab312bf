/*
 * Callbacks for account security settings: user info, binding and unbinding another account, and
 * errors.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.user.UserInfoEntity;

public interface SettingUserSafetyIView {
    void onGetUserInfo(UserInfoEntity userInfoEntity);
    void onGetUserInfoError(String data);
    void onGetDataError(String code);
    void onUnbindOtherAccount(String data);
    void onBindOtherAccount(String data);
}
