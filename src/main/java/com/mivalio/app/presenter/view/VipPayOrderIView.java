/*
 * Results a VIP payment presenter reports to its view: the purchase order and the wallet info,
 * each with its own error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;

public interface VipPayOrderIView {
    void onBuyVip(RechargeEntity entity);
    void onGetDataError(String message);
    void onGetWalletInfo(UserWalletEntity entity);
    void onGetWalletInfoError(String message);
}
