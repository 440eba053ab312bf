/*
 * Withdrawal callbacks: the bank card list and the application result, sharing one error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BankCardEntity;

import java.util.List;

public interface MoneyWithdrawIView {

    // 申请提现
    void onApplyWithdraw(String msg);

    // 获取银行卡列表
    void onGetBankCardList(List<BankCardEntity> entityList);

    void onGetDataError(String msg);
}
