/*
 * Callbacks that SearchOrderPresenter reports into: one success method named after each order
 * request, plus onError, which receives the failure text of all of them.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderItem;

import java.util.List;

public interface SearchOrderView {

    void onError(String message);

    void receiveGoodsOrder(NullEntity baseModel);

    void delGoodsOrder(NullEntity baseModel);

    void cancelGoodsOrder(NullEntity baseModel);

    void urgeGoodsOrderDeliver(NullEntity baseModel);

    void getOrderListSearch(List<OrderItem> orderItemList);
}
