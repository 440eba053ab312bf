/*
 * Receives a recharge result as a RechargeEntity, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.RechargeEntity;

public interface RechargeIView {
    void onGetDataError(String code);
    void onRecharge(RechargeEntity rechargeEntity);
}
