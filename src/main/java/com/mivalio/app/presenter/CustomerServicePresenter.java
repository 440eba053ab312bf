/*
 * Loads the settings list with one request and hands it, or the error text, to the view.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.SettingConfigEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CustomerServiceIVew;

import java.util.List;

public class CustomerServicePresenter extends CustomPresenter<CustomerServiceIVew> {


    public void getSettings(boolean isLoading) {
        // The request parameters come from remoteInterfaceUtil.getSettings(). The list is
        // forwarded as received, with no filtering or empty check.
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings())
                , isLoading, new HttpResult<List<SettingConfigEntity>>() {
                    @Override
                    public void succeed(List<SettingConfigEntity> data) {
                        mView.onInitSettingConfig(data);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }
}
