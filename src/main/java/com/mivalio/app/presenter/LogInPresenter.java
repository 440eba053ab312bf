/*
 * Drives the sign-in screen against the backend and the IM SDK: it loads country codes, requests
 * SMS codes, signs in by SMS code or by account and password, changes the bound mobile number and
 * copies the user's profile into IM. Every request goes through mObservableExt.execute with the
 * caller's isShowLoadDialog flag, and each outcome reaches the LogInIView through succeed or
 * error. Both sign-in methods share one chain: save the returned access token, fire
 * addLoginRecord, then call getImSign, whose outcome is what finally reaches mView.onLogIn. A
 * backend rejection of sign-in or of the IM credential request reports through onLogInError, while
 * a failure on the IM side reports onLogIn(null).
 */
package com.mivalio.app.presenter;

import android.text.TextUtils;

import com.base.lib.model.NullEntity;
import com.base.lib.model.user.CountryCodeEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.LogInIView;
import com.mivalio.app.utils.AppUserUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;

import java.util.HashMap;
import java.util.List;

public class LogInPresenter extends CustomPresenter<LogInIView> {

    /**
     * 获取国家代码
     */
    public void  getCountryCode(boolean isShowLoadDialog){
        mObservableExt.execute(mRxActivity, mApi.getCountryCode(remoteInterfaceUtil.getCountryCode()),isShowLoadDialog, new HttpResult<List<CountryCodeEntity>>() {
            @Override
            public void succeed(List<CountryCodeEntity> result) {
                mView.onGetCountryCode(result);
            }

            @Override
            public void error(String result) {
                mView.onGetCountryCodeError(result);
            }
        });
    }
    
    /**
     * 获取验证码
     */
    public void getSmsCode(boolean isShowLoadDialog, String type, String mobile){
        mObservableExt.execute(mRxActivity, mApi.getSmsCode(remoteInterfaceUtil.getSmsCode(type, mobile)),isShowLoadDialog, new HttpResult<SmsCodeEntity>() {
            @Override
            public void succeed(SmsCodeEntity result) {
                mView.onGetSmsCode(result);
            }

            @Override
            public void error(String result) {
                mView.onGetSmsError(result);
            }
        });
    }
    
    /**
     * 登陆
     */
    public void logIn(boolean isShowLoadDialog,String country_code, String mobile, String code, String type){
        // The four arguments go to remoteInterfaceUtil.getLogIn in the order country_code, mobile,
        // code, type. Success here does not notify the view; the view hears of it only at the end
        // of getImSign.
        mObservableExt.execute(mRxActivity, mApi.login(remoteInterfaceUtil.getLogIn(country_code, mobile, code, type)),isShowLoadDialog, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity result) {
                // The token is stored before addLoginRecord and getImSign are issued, so it is
                // already saved when those requests start.
                AppUserUtils.saveToken(getContext(), result.getAccess_token());
                // 登陆成功后调用这个统计接口，反馈登陆成功
                addLoginRecord(false);

                // 获取im证书
                getImSign(isShowLoadDialog);
            }

            @Override
            public void error(String result) {
                mView.onLogInError(result);
            }
        });
    }

    /**
     * 获取im证书
     */
    public void getImSign(boolean isShowLoadDialog){
        // Runs after either sign-in method succeeds and decides what onLogIn receives: the
        // UserImEntity once IM login succeeds, or null otherwise.
        mObservableExt.execute(mRxActivity, mApi.getImSign(remoteInterfaceUtil.getImSign()),isShowLoadDialog, new HttpResult<UserImEntity>() {
            @Override
            public void succeed(UserImEntity result) {

                // A missing entity, account or user sign ends the chain with onLogIn(null) without
                // trying IM login, so the view must read null as a failed IM sign-in even though
                // the access token is already saved.
                if (result == null || result.getAccount() == null || result.getUser_sign() == null){
                    mView.onLogIn(null);
                    return;
                }
                // 登陆腾讯IM
                TIMManager.getInstance().login(String.valueOf(result.getAccount()), result.getUser_sign(),
                        new TIMCallBack() {// 回调接口
                            // The IM error code and description are not passed on; the view sees
                            // only a null result.
                            @Override
                            public void onError(int code, String desc) {
                                //错误码code和错误描述desc，可用于定位请求失败原因
                                mView.onLogIn(null);
                            }

                            @Override
                            public void onSuccess() {
                                mView.onLogIn(result);
                            }
                        });
            }

            @Override
            public void error(String result) {
                 mView.onLogInError(result);
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void getInfo(boolean isShowLoadDialog){
        // On success the backend profile is copied into the IM profile first, so onGetUserInfo
        // arrives only after the IM SDK answers.
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()),isShowLoadDialog, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity result) {
                HashMap<String, Object> param = new HashMap<>();
                // The avatar key is added only for a non-empty avatar, while the nick and role
                // keys are always put, holding the name and the user id as returned, even when
                // either is null.
                if (!TextUtils.isEmpty(result.getAvatar()))
                    param.put("Tag_Profile_IM_Image", result.getAvatar());
                param.put("Tag_Profile_IM_Nick", result.getName());
                param.put("Tag_Profile_IM_Role", result.getUser_id());
                TIMFriendshipManager.getInstance().modifySelfProfile(param, new TIMCallBack() {
                    // Both callbacks deliver the same UserInfoEntity, so a failed IM profile
                    // update never reaches the view.
                    @Override
                    public void onError(int i, String s) {
                        mView.onGetUserInfo(result);
                    }

                    @Override
                    public void onSuccess() {
                        mView.onGetUserInfo(result);
                    }
                });
            }

            @Override
            public void error(String result) {
                mView.onGetUserInfoError(result);
            }
        });
    }

    /**
     * 更改手机号
     */
    public void changeMobile(boolean isShowLoadDialog, String country_code, String old_mobile, String new_mobile, String code){
        // The body is built from country_code, then the old and new numbers, then the code; the
        // returned UserInfoEntity goes to the view as is.
        mObservableExt.execute(mRxActivity, mApi.changeMobile(remoteInterfaceUtil.changeMobile(country_code, old_mobile, new_mobile, code)),isShowLoadDialog, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity result) {
                mView.onChangeMobile(result);
            }

            @Override
            public void error(String result) {
                mView.onChangeMobileError(result);
            }
        });
    }

    /**
     * 添加登陆记录
     */
    public void addLoginRecord(boolean isShowLoadDialog){
        // No body builder is used and both callbacks are empty, so nothing reaches the view
        // whatever the outcome and the sign-in chain does not wait on this request.
        mObservableExt.execute(mRxActivity, mApi.addLoginRecord(),isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
            }

            @Override
            public void error(String result) {

            }
        });
    }
    /**
     * 账号密码登录
     */
    public void otherLogin(boolean isShowLoadDialog, String account, String password){
        // After success this follows the same chain as logIn; only the body differs, built from
        // the account and password.
        mObservableExt.execute(mRxActivity, mApi.otherLogin(remoteInterfaceUtil.otherAccount(account,  password)),isShowLoadDialog, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity result) {
                AppUserUtils.saveToken(getContext(), result.getAccess_token());
                // 登陆成功后调用这个统计接口，反馈登陆成功
                addLoginRecord(false);
                // 获取im证书
                getImSign(isShowLoadDialog);
            }

            @Override
            public void error(String result) {
                mView.onLogInError(result);
            }
        });
    }
}
