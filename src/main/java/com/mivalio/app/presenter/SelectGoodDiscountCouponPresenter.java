/*
 * Handles coupons while placing a goods order: it fetches the coupons usable for a goodsId and
 * sum, and redeems a coupon by its orderCardNum. Both requests run through mObservableExt.execute
 * and hand their results to SelectGoodDiscountCouponView.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GoodsOrderUsableCouponsBean;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SelectGoodDiscountCouponView;

import java.util.List;

public class SelectGoodDiscountCouponPresenter extends CustomPresenter<SelectGoodDiscountCouponView> {

    //获取商品下订单的可用优惠券列表
    public void getGoodsOrderUsableCoupons(boolean isShow, String goodsId, String sum) {
        // goodsId and sum are strings sent as given, and the returned list reaches the view
        // without filtering.
        mObservableExt.execute(mRxActivity, mApi.getGoodsOrderUsableCoupons(goodsId, sum), isShow, new HttpResult<List<GoodsOrderUsableCouponsBean>>() {
            @Override
            public void succeed(List<GoodsOrderUsableCouponsBean> baseModel) {
                mView.getGoodsOrderUsableCoupons(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onError(e);
            }
        });
    }

    //兑换优惠券
    public void redeemCoupon(boolean isShow, String orderCardNum) {
        mObservableExt.execute(mRxActivity, mApi.redeemCoupon(orderCardNum), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.redeemCoupon(baseModel);
            }

            @Override
            public void error(String e) {
                // Redeem failures go to onGetDataError, while coupon list failures go to onError,
                // so the two errors reach different view methods.
                mView.onGetDataError(e);
            }
        });
    }
}
