/*
 * Delivers a service order's details for the reservation screen, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ServiceOrderEntity;

public interface MyReservationIView {

    // 获取订单详情
    void onGetServiceOrderInfo(ServiceOrderEntity entity);

    void onGetDataError(String msg);
}
