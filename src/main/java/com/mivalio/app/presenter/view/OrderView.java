/*
 * Callbacks for an order list screen, covering the list load, per-order actions and goods lookup.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderItem;

import java.util.List;

public interface OrderView {
    void onError(String msg);
    void getOrderList(List<OrderItem> goodEntityList);
    void cancelGoodsOrder(NullEntity nullEntity); //取消商品订单
    void receiveGoodsOrder(NullEntity nullEntity); //确认收货
    void urgeGoodsOrderDeliver(NullEntity nullEntity); //催单
    void getGoodsInfo(GoodDetailsEntity goodDetailsBean); // 商品详细数据
    /**
     * Takes a String and is the failure counterpart of getGoodsInfo, separate from the list's
     * onError.
     */
    void onGoodsInfo(String error);//商品数据为空
    void delGoodsOrder(NullEntity nullEntity); //删除商品订单
}
