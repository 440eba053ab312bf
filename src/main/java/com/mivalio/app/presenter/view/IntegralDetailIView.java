/*
 * Delivers the user's wallet transaction records for the points detail screen, or an error
 * message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.WalletRecordEntity;

import java.util.List;

public interface IntegralDetailIView {

    // 获取用户钱包流水记录信息
    void onGetWalletRecordList(List<WalletRecordEntity> entityList);

    void onGetDataError(String msg);
}
