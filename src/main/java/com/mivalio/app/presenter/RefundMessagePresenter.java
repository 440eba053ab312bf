/*
 * Fetches one order's details for the refund message screen. The item id goes straight to
 * mApi.getOrderInfo with no remoteInterfaceUtil helper, the OrderDetailsBean goes to getOrderInfo
 * on the view, and failures go to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.OrderDetailsBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.RefundMessageView;

public class RefundMessagePresenter extends CustomPresenter<RefundMessageView> {

    public void getOrderInfo(boolean active,String item_id) {
        mObservableExt.execute(mRxActivity, mApi.getOrderInfo(item_id), active, new HttpResult<OrderDetailsBean>() {
            @Override
            public void succeed(OrderDetailsBean data) {
                mView.getOrderInfo(data);
            }

            @Override
            public void error(String message) {
                mView.onError(message);
            }
        });
    }


}
