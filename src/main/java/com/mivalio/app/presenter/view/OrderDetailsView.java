/*
 * Callbacks for one goods order's detail screen: the order itself, its goods data, delivery
 * tracking entries, and the outcomes of the cancel, confirm-receipt, delete and urge-delivery
 * actions.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;

import java.util.List;

public interface OrderDetailsView {
    /**
     * General failure path; goods info and delivery info have their own error callbacks instead.
     */
    void onError(String msg);
    void getOrderInfo(OrderDetailsBean orderDetailsBean);//商品订单详细信息
    void cancelGoodsOrder(NullEntity nullEntity); //取消商品订单
    void receiveGoodsOrder(NullEntity nullEntity); //确认收货
    void getGoodsInfo(GoodDetailsEntity goodDetailsBean); // 商品详细数据
    void onGoodsInfoError(String error);//商品数据为空
    void getGoodsOrderDeliveryInfo(List<ExpressInfoBean> list); //物品物流信息
    void getGoodsOrderDeliveryInfoError(String error);//物品物流数据为空
    void delGoodsOrder(NullEntity nullEntity); //删除商品订单
    void urgeGoodsOrderDeliver(NullEntity nullEntity); //催单
}
