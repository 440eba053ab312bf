/*
 * Handles phone verification, third-party account binding, and the sign-in chain that follows a
 * third-party login. otherLogin starts the chain: on success it stores the returned access token,
 * sends a login record, and then calls getImSign. getImSign logs the user into the IM SDK with the
 * server-issued account and signature before it notifies the view. Separately, getInfo copies the
 * user's avatar, name and id into the IM profile, and it reports the user data to the view whether
 * or not that update succeeds. Every request body except the login record is built by
 * remoteInterfaceUtil.
 */
package com.mivalio.app.presenter;

import android.text.TextUtils;

import com.base.lib.model.NullEntity;
import com.base.lib.model.user.CountryCodeEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.OtherBindIView;
import com.mivalio.app.utils.AppUserUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;

import java.util.HashMap;
import java.util.List;

public class OtherBindPresenter extends CustomPresenter<OtherBindIView> {

    /**
     * 获取国家代码
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void getCountryCode(boolean isShowLoadDialog) {
        // A country-code failure goes to onGetCountryCodeError, which is kept apart from the login
        // error path.
        mObservableExt.execute(mRxActivity, mApi.getCountryCode(remoteInterfaceUtil.getCountryCode()), isShowLoadDialog, new HttpResult<List<CountryCodeEntity>>() {
            @Override
            public void succeed(List<CountryCodeEntity> data) {
                mView.onGetCountryCode(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetCountryCodeError(msg);
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void getSmsCode(boolean isShowLoadDialog, String code, String phone) {
        // The dial code and the phone number are combined into one request body by
        // remoteInterfaceUtil. The SmsCodeEntity is passed to the view as parsed.
        mObservableExt.execute(mRxActivity, mApi.getSmsCode(remoteInterfaceUtil.getSmsCode(code, phone)), isShowLoadDialog, new HttpResult<SmsCodeEntity>() {
            @Override
            public void succeed(SmsCodeEntity data) {
                mView.onGetSmsCode(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetSmsError(msg);
            }
        });
    }

    /**
     * 登录IM的签名
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void getImSign(boolean isShowLoadDialog) {
        // The IM login starts only after the signature request succeeds. A failure at either step
        // ends in onLogInError, so the view sees a single error callback for both steps.
        mObservableExt.execute(mRxActivity, mApi.getImSign(remoteInterfaceUtil.getImSign()), isShowLoadDialog, new HttpResult<UserImEntity>() {
            @Override
            public void succeed(final UserImEntity data) {
                // The account is converted to text and passed, together with the user signature,
                // to the IM login call.
                String sdkAppID = String.valueOf(data.getAccount());
                String userSig = data.getUser_sign();
                TIMManager.getInstance().login(sdkAppID, userSig, new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        // data is declared final so that this nested callback can pass the same
                        // entity to the view once the IM login completes.
                        mView.onLogIn(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mView.onLogInError(msg);
                    }
                });
            }

            @Override
            public void error(String msg) {
                mView.onLogInError(msg);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void getInfo(boolean isShowLoadDialog) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), isShowLoadDialog, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity data) {
                // Avatar is added only when TextUtils.isEmpty says it is neither null nor empty,
                // so an empty avatar is never sent. The name and the user id are always included.
                HashMap<String, Object> user_profile_custom = new HashMap<>();
                if (!TextUtils.isEmpty(data.getAvatar())) {
                    user_profile_custom.put("Tag_Profile_IM_Image", data.getAvatar());
                }
                user_profile_custom.put("Tag_Profile_IM_Nick", data.getName());
                user_profile_custom.put("Tag_Profile_IM_Role", data.getUser_id());
                // Both outcomes call onGetUserInfo with the same data. A failed profile update is
                // therefore silent, and every successful fetch reaches the view exactly once.
                TIMFriendshipManager.getInstance().modifySelfProfile(user_profile_custom, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        mView.onGetUserInfo(data);
                    }

                    @Override
                    public void onSuccess() {
                        mView.onGetUserInfo(data);
                    }
                });
            }

            @Override
            public void error(String msg) {
                mView.onGetUserInfoError(msg);
            }
        });
    }

    /**
     * 绑定其他账号登录
     *
     * @param isShowLoadDialog 是否显示加载框
     * @param type             1微信2QQ3微博
     * @param open_id          第三方账号信息
     * @param union_id         第三方账号信息
     * @param nick_name        第三方账号信息
     * @param avatar           第三方账号信息
     * @param gender           第三方账号信息
     */
    public void bindOtherLogin(boolean isShowLoadDialog, String type, String open_id, String union_id, String nick_name, String avatar, String gender) {
        // All six third-party fields go to remoteInterfaceUtil in one call. On success the view
        // receives a fixed success message instead of server data.
        mObservableExt.execute(mRxActivity, mApi.bindOtherLogin(remoteInterfaceUtil.bindOtherLogin(type, open_id, union_id, nick_name, avatar, gender)), isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onBindOtherLogin("绑定成功");
            }

            @Override
            public void error(String msg) {
                mView.onBindOtherLoginError(msg);
            }
        });
    }

    /**
     * 其他方式登录
     *
     * @param isShowLoadDialog 是否显示加载框
     * @param type             1微信2QQ3微博
     * @param token            授权登录获取的token
     */
    public void otherLogin(boolean isShowLoadDialog, String type, String token) {
        mObservableExt.execute(mRxActivity, mApi.otherLogin(remoteInterfaceUtil.otherAccount(type, token)), isShowLoadDialog, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity data) {
                // The token is saved before the follow-up requests are issued. The login record is
                // sent with no dialog, while getImSign reuses the caller's dialog flag. The view
                // hears of success only through getImSign's onLogIn.
                AppUserUtils.saveToken(getContext(), data.getAccess_token());
                addLoginRecord(false);
                getImSign(isShowLoadDialog);
            }

            @Override
            public void error(String msg) {
                mView.onLogInError(msg);
            }
        });
    }

    /**
     * 添加登录记录
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void addLoginRecord(boolean isShowLoadDialog) {
        // Both outcomes are ignored, so a failed login record never interrupts the login flow.
        mObservableExt.execute(mRxActivity, mApi.addLoginRecord(), isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {

            }

            @Override
            public void error(String msg) {

            }
        });
    }

}
