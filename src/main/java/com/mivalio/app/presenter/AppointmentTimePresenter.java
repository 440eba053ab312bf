/*
 * Fetches the bookable slots for a merchant's chosen services. merchant_id and service_ids are
 * wrapped by remoteInterfaceUtil, the request runs through mObservableExt.execute, and the slot
 * list or the error text is passed to the view.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ServiceSubsEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AppointmentTimeIView;

import java.util.List;

public class AppointmentTimePresenter extends CustomPresenter<AppointmentTimeIView> {

    public void getMerchantServiceSubs(boolean loading, String merchant_id, String service_ids){
        // service_ids is a single string, so the caller must join several services into it
        // beforehand.
        mObservableExt.execute(mRxActivity, mApi.getMerchantServiceSubs(remoteInterfaceUtil.getMerchantServiceSubs(merchant_id, service_ids))
                , loading, new HttpResult<List<ServiceSubsEntity>>() {
                    @Override
                    public void succeed(List<ServiceSubsEntity> result) {
                        mView.onGetMerchantServiceSubs(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
}
