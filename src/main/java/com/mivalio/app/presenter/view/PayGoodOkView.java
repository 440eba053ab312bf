/*
 * Receives an OrderDetailsBean for a goods order, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.OrderDetailsBean;

public interface PayGoodOkView {
    void onError(String msg);
    void getOrderInfo(OrderDetailsBean orderDetailsBean);//商品订单详细信息
}
