/*
 * Receives a list of ServiceSubsEntity items for a merchant, or a failure message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ServiceSubsEntity;

import java.util.List;

public interface AppointmentTimeIView {
    void onGetMerchantServiceSubs(List<ServiceSubsEntity> entity);
    void onGetDataError(String msg);
}
