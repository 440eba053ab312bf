/*
 * Lists coupons filtered by a send status and redeems a coupon code for a MyRedIView. Both calls
 * report failures to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CouponEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyRedIView;

import java.util.List;

public class MyRedPresenter extends CustomPresenter<MyRedIView> {
    public void getCouponList(boolean status, String sendStatus) {
        // sendStatus is passed untouched to remoteInterfaceUtil, which builds the request. The
        // list goes to onGetCouponList.
        mObservableExt.execute(mRxActivity, mApi.getCouponList(remoteInterfaceUtil.getCouponList(sendStatus)), status, new HttpResult<List<CouponEntity>>() {
            @Override
            public void succeed(List<CouponEntity> data) {
                mView.onGetCouponList(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }

        });
    }

    public void redeemCoupon(boolean status, String code) {
        // The code goes to mApi directly, without a helper. Success carries only an empty
        // NullEntity, so no updated coupon data comes back through this call.
        mObservableExt.execute(mRxActivity, mApi.redeemCoupon(code), status, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.redeemCoupon(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }

        });
    }

}
