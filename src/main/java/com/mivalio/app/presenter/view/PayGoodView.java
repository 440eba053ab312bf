/*
 * Callbacks for paying a goods order and reading the wallet; the general error carries a numeric
 * code alongside its message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;

public interface PayGoodView {
    void onError(int code,String msg);
    void payGoodsOrder(RechargeEntity orderEntity);
    void onGetWalletInfo(UserWalletEntity walletEntity);
    void onGetWalletInfoError(String code);
}
