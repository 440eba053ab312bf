/*
 * Callbacks for login and for changing the phone number: the SMS code, login result, user info and
 * country codes, each with its own error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.user.CountryCodeEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;

import java.util.List;

public interface LogInIView {

    // 登陆
    void onLogIn(UserImEntity result);
    void onLogInError(String msg);

    // 获取短信验证码
    void onGetSmsCode(SmsCodeEntity entity);
    void onGetSmsError(String msg);

    // 获取用户信息
    void onGetUserInfo(UserInfoEntity infoEntity);
    void onGetUserInfoError(String msg);

    // 获取国家代码
    void onGetCountryCode(List<CountryCodeEntity> entityList);
    void onGetCountryCodeError(String msg);

    // 更换手机号
    void onChangeMobile(UserInfoEntity infoEntity);
    /**
     * Changing the mobile number returns a user info entity rather than a message.
     */
    void onChangeMobileError(String msg);
}
