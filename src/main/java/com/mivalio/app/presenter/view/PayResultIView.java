/*
 * Receives a service order's details as a ServiceOrderEntity, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ServiceOrderEntity;

public interface PayResultIView {
    void onGetDataError(String code);
    void onGetServiceOrderInfo(ServiceOrderEntity serviceOrderEntity);
}
