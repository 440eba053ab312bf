/*
 * Callbacks for setting a pay password, which carries an UpDatePasswordEntity, and for loading
 * user info, each with its own error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.UpDatePasswordEntity;
import com.base.lib.model.user.UserInfoEntity;

public interface SetPayPasswordIView {
    void onPayPassword(UpDatePasswordEntity upDatePasswordEntity);
    void onPayPasswordError(String code);
    void onGetUserInfo(UserInfoEntity userInfoEntity);
    void onGetUserInfoError(String data);
}
