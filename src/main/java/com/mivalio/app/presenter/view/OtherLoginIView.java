/*
 * Two success and error callback pairs: one for fetching user info, one for the login result
 * carrying a UserImEntity.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;

public interface OtherLoginIView {
    void onGetUserInfo(UserInfoEntity userInfoEntity);
    void onGetUserInfoError(String data);
    void onLogIn(UserImEntity userImEntity);
    void onLogInError(String data);
}
