/*
 * Completes sign-in after a third-party or one-tap mobile login and connects the user to the IM
 * SDK. otherLogin and fast_mobile_login share one path: store the returned access token, send a
 * login record without a dialog, then run getImSign. getImSign logs into IM only when the
 * signature response has both an account and a signature. If they are missing, or if the IM login
 * fails, it still calls onLogIn, but with null, so the view must handle a null entity. getInfo
 * copies the user's avatar, name and id into the IM profile and reports the user data either way.
 */
package com.mivalio.app.presenter;

import android.text.TextUtils;

import com.base.lib.model.NullEntity;
import com.base.lib.model.user.OneClickLoginEntity;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.OtherLoginIView;
import com.mivalio.app.utils.AppUserUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;

import java.util.HashMap;

public class OtherLoginPresenter extends CustomPresenter<OtherLoginIView> {

    /**
     * 其他方式登录
     *
     * @param isShowLoadDialog 是否显示加载框
     * @param type             1微信2QQ3微博
     * @param token            授权登录获取的token
     */
    public void otherLogin(boolean isShowLoadDialog, String type, String token) {
        // The request body is built from the login type and the token. Success follows the same
        // token, login record and IM signature chain as fast_mobile_login.
        mObservableExt.execute(mRxActivity, mApi.otherLogin(remoteInterfaceUtil.otherAccount(type, token)), isShowLoadDialog, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity data) {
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
     * 一键登录
     */
    public void fast_mobile_login(boolean isShowLoadDialog, String token) {
        // Here remoteInterfaceUtil.otherAccount is called with the token alone and no type. The
        // rest of the chain matches otherLogin.
        mObservableExt.execute(mRxActivity, mApi.fast_mobile_login(remoteInterfaceUtil.otherAccount(token)), isShowLoadDialog, new HttpResult<OneClickLoginEntity>() {
            @Override
            public void succeed(OneClickLoginEntity data) {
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
     * 获取IM的签名
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void getImSign(boolean isShowLoadDialog) {
        mObservableExt.execute(mRxActivity, mApi.getImSign(remoteInterfaceUtil.getImSign()), isShowLoadDialog, new HttpResult<UserImEntity>() {
            @Override
            public void succeed(final UserImEntity data) {
                // data, its account and its signature must all be non-null before logging in. If
                // any one is missing, the IM login is skipped and the view receives onLogIn(null).
                if (data != null && data.getAccount() != null && data.getUser_sign() != null) {
                    String sdkAppID = String.valueOf(data.getAccount());
                    String userSig = data.getUser_sign();
                    TIMManager.getInstance().login(sdkAppID, userSig, new TIMCallBack() {
                        @Override
                        public void onSuccess() {
                            mView.onLogIn(data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // An IM login failure is not reported as an error. The view still
                            // receives onLogIn, with null in place of data, and the code and
                            // message are dropped.
                            mView.onLogIn(null);
                        }
                    });
                } else {
                    mView.onLogIn(null);
                }
            }

            @Override
            public void error(String msg) {
                // Only a failed signature request reaches onLogInError.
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
                HashMap<String, Object> user_profile_custom = new HashMap<>();
                // The avatar is sent only when it is non-empty. The name and user id are always
                // added to the profile map.
                if (!TextUtils.isEmpty(data.getAvatar())) {
                    user_profile_custom.put("Tag_Profile_IM_Image", data.getAvatar());
                }
                user_profile_custom.put("Tag_Profile_IM_Nick", data.getName());
                user_profile_custom.put("Tag_Profile_IM_Role", data.getUser_id());
                // Success and failure of the profile update both deliver the same data to
                // onGetUserInfo.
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
     * 添加登录记录
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void addLoginRecord(boolean isShowLoadDialog) {
        // The result is ignored in both branches, so this call never affects what the view shows.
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
