/*
 * Fetches one order's details by id and hands the OrderDetailsBean to PayGoodOkView, or passes the
 * error message to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.OrderDetailsBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.PayGoodOkView;

public class PayGoodOkPresenter extends CustomPresenter<PayGoodOkView> {

    public void getOrderInfo(boolean isShowLoadDialog, String id) {
        // The id goes straight to the API method, with no map or request-body wrapping.
        mObservableExt.execute(mRxActivity, mApi.getOrderInfo(id), isShowLoadDialog, new HttpResult<OrderDetailsBean>() {
            @Override
            public void succeed(OrderDetailsBean data) {
                mView.getOrderInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }
        });
    }
}
