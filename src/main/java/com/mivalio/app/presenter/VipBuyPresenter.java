/*
 * Loads what a membership purchase screen needs: the setting configuration list and the current
 * user's info. Each method sends its request through mObservableExt.execute and forwards the
 * result to VipBuyIView. Both failures go to the same onGetDataError callback, so the callback
 * alone does not tell the view which request failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.VipBuyIView;

import java.util.List;

public class VipBuyPresenter extends CustomPresenter<VipBuyIView> {

    public void getSettings(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()),
                isShow, new HttpResult<List<SettingConfigEntity>>() {
                    @Override
                    public void succeed(List<SettingConfigEntity> date) {
                        // The configuration list is passed on as received, without filtering.
                        mView.onInitSettingConfig(date);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }

    public void getInfo(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()),
                isShow, new HttpResult<UserInfoEntity>() {
                    @Override
                    public void succeed(UserInfoEntity date) {
                        mView.onGetUserInfo(date);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }
}
