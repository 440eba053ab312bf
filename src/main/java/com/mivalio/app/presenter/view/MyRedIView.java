/*
 * Callbacks for coupons: the user's coupon list and the redeem result, sharing one error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CouponEntity;
import com.base.lib.model.NullEntity;

import java.util.List;

public interface MyRedIView {

    // 我的优惠券列表
    void onGetCouponList(List<CouponEntity> entityList);

    // 兑换优惠券
    void redeemCoupon(NullEntity entity);

    void onGetDataError(String msg);
}
