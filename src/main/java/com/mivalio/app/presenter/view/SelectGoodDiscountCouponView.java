/*
 * Callbacks for choosing a coupon for a goods order: the usable list and the redemption result,
 * with both a message and a code error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GoodsOrderUsableCouponsBean;
import com.base.lib.model.NullEntity;

import java.util.List;

public interface SelectGoodDiscountCouponView {
    void onError(String msg);
    void getGoodsOrderUsableCoupons(List<GoodsOrderUsableCouponsBean> goodsOrderUsableCoupons);//查询商品订单可用优惠券数据
    void onGetDataError(String code);
    void redeemCoupon(NullEntity couponsEntity);
}
