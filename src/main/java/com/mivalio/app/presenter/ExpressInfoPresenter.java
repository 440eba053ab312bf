/*
 * Fetches delivery tracking and order details for one order id, each as a separate request whose
 * result or error text goes to the view.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ExpressInfoView;

import java.util.List;

public class ExpressInfoPresenter extends CustomPresenter<ExpressInfoView> {

    //查询物流
    public void getGoodsOrderDeliveryInfo(boolean isLoading, String oid) {
        // oid is passed straight to the API, and the list of ExpressInfoBean entries is forwarded
        // as received, even when it is empty.
        mObservableExt.execute(mRxActivity, mApi.getGoodsOrderDeliveryInfo(oid),
                isLoading, new HttpResult<List<ExpressInfoBean>>() {
                    @Override
                    public void succeed(List<ExpressInfoBean> data) {
                        mView.getGoodsOrderDeliveryInfo(data);
                    }

                    @Override
                    public void error(String message) {
                        mView.onError(message);
                    }
                });
    }

    public void getOrderInfo(boolean isLoading, String oid) {
        // Uses the same oid and the same onError callback as the delivery query, so an error text
        // reaches the view the same way for either request.
        mObservableExt.execute(mRxActivity, mApi.getOrderInfo(oid),isLoading, new HttpResult<OrderDetailsBean>() {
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
