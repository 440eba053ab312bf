/*
 * Receives wallet info and RechargeEntity results for merchant service order and activity
 * payments, with separate errors for the wallet and for the other calls.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;

public interface PayIView {
    void onGetDataError(String code);
    void onGetWalletInfo(UserWalletEntity walletEntity);
    void onGetWalletInfoError(String code);
    void onPayMerchantServiceOrder(RechargeEntity rechargeEntity);
    void onpayActivitySucceed(RechargeEntity rechargeEntity);

}
