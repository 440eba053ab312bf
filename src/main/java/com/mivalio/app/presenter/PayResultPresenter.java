/*
 * Loads a service order's details for PayResultIView from a parameter map that the caller builds.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.PayResultIView;

import java.util.HashMap;

public class PayResultPresenter extends CustomPresenter<PayResultIView> {

    /**
     * 获取服务订单信息
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void getServiceOrderInfo(boolean isShowLoadDialog, HashMap<String, String> map) {
        // The map is passed to the API as given, so the caller decides every key. Failures go to
        // onGetDataError.
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderInfo(map), isShowLoadDialog, new HttpResult<ServiceOrderEntity>() {
            @Override
            public void succeed(ServiceOrderEntity data) {
                mView.onGetServiceOrderInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }
}
