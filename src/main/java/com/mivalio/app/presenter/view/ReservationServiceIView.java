/*
 * Receives a list of ServiceOrderListEntity items through onGetServiceOrderUsableCoupons, or an
 * error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ServiceOrderListEntity;

import java.util.List;

public interface ReservationServiceIView {
    void onGetServiceOrderUsableCoupons(List<ServiceOrderListEntity> listEntity);
    void onGetDataError(String code);
}
