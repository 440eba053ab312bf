/*
 * Sets or changes the pay password and reads user info for the same screen. passwordUpdate sends
 * the new password and a verification code through remoteInterfaceUtil, and getInfo loads the
 * current UserInfoEntity. Each request has its own error callback, so the view can tell a failed
 * password change from a failed profile load.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.UpDatePasswordEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SetPayPasswordIView;

public class SetPayPasswordPresenter extends CustomPresenter<SetPayPasswordIView> {
    /**
     * 修改/设置密码
     *
     * @param isShowLoading
     * @param pass          密码
     * @param verify        验证码
     */
    public void passwordUpdate(boolean isShowLoading, String pass, String verify) {
        // pass and verify are forwarded unchanged; no length or format check is done in this
        // method.
        mObservableExt.execute(mRxActivity, mApi.passwordUpdate(remoteInterfaceUtil.passwordUpdate(pass, verify)), isShowLoading, new HttpResult<UpDatePasswordEntity>() {
            @Override
            public void succeed(UpDatePasswordEntity entity) {
                mView.onPayPassword(entity);
            }

            @Override
            public void error(String message) {
                mView.onPayPasswordError(message);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param isShowLoading
     */
    public void getInfo(boolean isShowLoading) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), isShowLoading, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity entity) {
                mView.onGetUserInfo(entity);
            }

            @Override
            public void error(String message) {
                mView.onGetUserInfoError(message);
            }
        });
    }
}
