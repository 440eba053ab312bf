/*
 * Supports a banner detail page with two independent requests. getBannerInfo loads one banner by
 * id, and getSettings loads the list of setting entries. Neither request depends on the other, so
 * they can run in any order. Both send their errors to the same onGetDataError callback.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BannerInfoEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.BannerDetailsIView;

import java.util.List;

public class BannerDetailsPresenter extends CustomPresenter<BannerDetailsIView> {

    public void getBannerInfo(boolean loading, String id){
        mObservableExt.execute(mRxActivity, mApi.getBannerInfo(id), loading, new HttpResult<BannerInfoEntity>() {
            @Override
            public void succeed(BannerInfoEntity result) {
                mView.onGetBannerInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void getSettings(boolean loading){
        // Takes no request arguments: remoteInterfaceUtil.getSettings builds the whole request,
        // and the view receives the full list of config entries.
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()), loading, new HttpResult<List<SettingConfigEntity>>() {
            @Override
            public void succeed(List<SettingConfigEntity> result) {
                mView.onInitSettingConfig(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

}
