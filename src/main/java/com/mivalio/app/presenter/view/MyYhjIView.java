/*
 * Callbacks for loading the usable coupons and redeeming a coupon, with one shared error path.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CouponsEntity;
import com.base.lib.model.NullEntity;

import java.util.List;

public interface MyYhjIView{
    void onGetDataError(String code);
    void onGetServiceOrderUsableCoupons(List<CouponsEntity> couponsEntity); //可用优惠券
    void redeemCoupon(NullEntity couponsEntity);   //兑换优惠券
}
