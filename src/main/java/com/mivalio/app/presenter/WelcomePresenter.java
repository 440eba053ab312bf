/*
 * Runs the startup requests through mObservableExt.execute with the caller's boolean b: a version
 * check whose result or error goes straight to the view, and a fetch of the IM account and
 * signature that also updates the locally stored user.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.VersionEntity;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.WelcomeView;
import com.mivalio.app.utils.AppUserUtils;

public class WelcomePresenter extends CustomPresenter<WelcomeView> {

    //版本更新
    public void versionUpdate(boolean b) {
        mObservableExt.execute(mRxActivity, mApi.appUpdate(remoteInterfaceUtil.versionUpdate()), b,
                new HttpResult<VersionEntity>() {
                    @Override
                    public void succeed(VersionEntity entity) {
                        mView.onGetVersionUpdateSucceed(entity);
                    }
                    @Override
                    public void error(String msg) {
                        mView.onGetVersionUpdateError(msg);
                    }
                });
    }



    //获取IM签名
    public void getImSign(boolean b) {
        mObservableExt.execute(mRxActivity, mApi.getImSign(remoteInterfaceUtil.getImSign()), b,
                new HttpResult<UserImEntity>() {
                    @Override
                    public void succeed(UserImEntity entity) {
                        //保存userinfo account user_sign
                        UserInfoEntity userInfo = AppUserUtils.getUserInfo(getContext());
                        // The stored user record is updated and saved before the view is notified,
                        // so local storage already holds the new account and user_sign when
                        // onGetImSign runs.
                        userInfo.setAccount(entity.getAccount());
                        userInfo.setUser_sign(entity.getUser_sign());
                        AppUserUtils.saveUser(getContext(), userInfo);
                        mView.onGetImSign(entity.getAccount(), entity.getUser_sign());
                    }

                    @Override
                    public void error(String msg) {
                        // On failure the view still gets onGetImSign, with the account and
                        // signature last saved locally, and never an error callback.
                        UserInfoEntity userInfo = AppUserUtils.getUserInfo(getContext());
                        mView.onGetImSign(userInfo.getAccount(), userInfo.getUser_sign());
                    }
                });
    }




}
