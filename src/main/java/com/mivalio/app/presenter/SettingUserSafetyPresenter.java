package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SettingUserSafetyIView;

/**
 * Binds and unbinds third-party accounts on an account safety screen and reloads the user's info.
 * Binding and unbinding expect an empty NullEntity and report fixed success text, while getInfo
 * returns a UserInfoEntity. Bind and unbind errors share onGetDataError, and getInfo has its own
 * error path. The class does not chain these calls: refreshing info after a bind change is left to
 * the caller.
 */
public class SettingUserSafetyPresenter extends CustomPresenter<SettingUserSafetyIView> {
    /**
     * 绑定其他账号
     *
     * @param isShowLoading
     * @param type
     * @param account
     */
    public void bindOtherAccount(boolean isShowLoading, String type, String account) {
        // type and account go through remoteInterfaceUtil.otherAccount to build the request; the
        // NullEntity carries nothing, so success is signalled by the fixed message alone.
        mObservableExt.execute(mRxActivity, mApi.bindOtherAccount(remoteInterfaceUtil.otherAccount(type, account)), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                mView.onBindOtherAccount("绑定成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    /**
     * 解绑其他账号
     *
     * @param isShowLoading
     * @param type
     */
    public void unbindOtherAccount(boolean isShowLoading, String type) {
        // Unbinding needs only type, which is passed to mApi directly without remoteInterfaceUtil.
        mObservableExt.execute(mRxActivity, mApi.unbindOtherAccount(type), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                mView.onUnbindOtherAccount("解绑成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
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
