/*
 * Serves a merchant page. It loads the merchant's details, claims a coupon and reports a completed
 * share. The first two methods send errors to onGetDataError, while shareSuccess uses onError, so
 * a failed share report is handled apart from page-load failures.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.BusinessDetailsIView;

public class BusinessDetailsPresenter extends CustomPresenter<BusinessDetailsIView> {

    public void getMerchantInfo(boolean loading, String id){
        mObservableExt.execute(mRxActivity, mApi.getMerchantInfo(id), loading, new HttpResult<MerchantInfoEntity>() {
            @Override
            public void succeed(MerchantInfoEntity result) {
                mView.onGetMerchantInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void takeMerchantCoupon(boolean loading, String id){
        // id names the coupon to claim. The reply has no body, so the view gets a fixed success
        // text.
        mObservableExt.execute(mRxActivity, mApi.takeMerchantCoupon(id), loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onTakeMerchantCoupon("优惠券领取成功");
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void shareSuccess(boolean loading, String type,String serve_categore_id){
        // type and serve_categore_id go straight to mApi, and the view receives the empty
        // NullEntity result.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(type,serve_categore_id), loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.shareSuccess(result);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }
        });
    }
}
