/*
 * Callbacks for a bind-then-log-in flow: country codes, user info, SMS code, the bind call and the
 * final login. Each success callback has its own error callback, and every error callback takes a
 * String.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.user.CountryCodeEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;

import java.util.List;

public interface OtherBindIView {
    void onGetCountryCode(List<CountryCodeEntity> countryCodeEntity); 
    void onGetCountryCodeError(String data);
    void onGetUserInfo(UserInfoEntity userInfoEntity);
    void onGetUserInfoError(String data);
    void onGetSmsCode(SmsCodeEntity smsCodeEntity);
    void onGetSmsError(String data);
    void onBindOtherLogin(String data);
    void onBindOtherLoginError(String data);
    void onLogIn(UserImEntity userImEntity); 
    void onLogInError(String data);
}
