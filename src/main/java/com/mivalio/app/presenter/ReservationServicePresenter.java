/*
 * Lists service orders of one order type for ReservationServiceIView. The order_type value is
 * turned into request arguments by remoteInterfaceUtil.getServiceOrderList, the list is handed to
 * onGetServiceOrderUsableCoupons, and failures go to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ServiceOrderListEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ReservationServiceIView;

import java.util.List;

public class ReservationServicePresenter extends CustomPresenter<ReservationServiceIView> {
    public void getServiceOrderList(boolean active, String order_type) {
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderList(remoteInterfaceUtil.getServiceOrderList(order_type)), active ,new HttpResult<List<ServiceOrderListEntity>>() {
            @Override
            public void succeed(List<ServiceOrderListEntity> data) {
                mView.onGetServiceOrderUsableCoupons(data);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }
}
