/*
 * Loads a list of NativeEntity items for a NativeView, passing them to onNativeSucceed and errors
 * to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NativeEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.NativeView;

import java.util.List;

public class NativePresenter extends CustomPresenter<NativeView> {

    public void get_guid(boolean status) {
        // The request body comes from remoteInterfaceUtil.getSettings(), the same helper
        // MyPresenter.getSettings uses.
        mObservableExt.execute(mRxActivity, mApi.get_guid(remoteInterfaceUtil.getSettings()), status, new HttpResult<List<NativeEntity>>() {
            @Override
            public void succeed(List<NativeEntity> data) {
                mView.onNativeSucceed(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }
}
