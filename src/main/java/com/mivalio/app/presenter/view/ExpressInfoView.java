/*
 * Callbacks for the logistics screen: delivery tracking entries and order details, sharing one
 * string error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.OrderDetailsBean;

import java.util.List;

public interface ExpressInfoView {
    /**获取物流信息*/
    void getGoodsOrderDeliveryInfo(List<ExpressInfoBean> result);
    /**获取订单详情*/
    void getOrderInfo(OrderDetailsBean result);
    void onError(String result);
}
