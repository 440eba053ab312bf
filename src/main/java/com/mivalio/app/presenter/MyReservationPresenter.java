/*
 * Fetches a service order's details for a MyReservationIView, passing the result to
 * onGetServiceOrderInfo and errors to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyReservationIView;

import java.util.HashMap;

public class MyReservationPresenter extends CustomPresenter<MyReservationIView> {

    public void getServiceOrderInfo(boolean showDialog, HashMap<String, String> params) {
        // The caller supplies the whole parameter map, and nothing is added or checked here.
        // showDialog is forwarded to execute.
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderInfo(params), showDialog, new HttpResult<ServiceOrderEntity>() {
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
