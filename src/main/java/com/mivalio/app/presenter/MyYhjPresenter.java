/*
 * Fetches the coupons usable for a service order and redeems a coupon code for a MyYhjIView. Both
 * calls send failures to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CouponsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyYhjIView;

import java.util.List;

public class MyYhjPresenter extends CustomPresenter<MyYhjIView> {
    public void getServiceOrderUsableCoupons(boolean showProressDialog, String id, String price) {
        // id and price are handed to the request helper in that order. The resulting list goes to
        // onGetServiceOrderUsableCoupons.
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderUsableCoupons(remoteInterfaceUtil.getServiceOrderUsableCoupons(id, price)), showProressDialog, new HttpResult<List<CouponsEntity>>() {
            @Override
            public void succeed(List<CouponsEntity> data) {
                mView.onGetServiceOrderUsableCoupons(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }

        });
    }

    public void redeemCoupon(boolean status, String code) {
        // Sends the same mApi.redeemCoupon request as MyRedPresenter does, but the empty
        // NullEntity result reaches this presenter's own view.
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
