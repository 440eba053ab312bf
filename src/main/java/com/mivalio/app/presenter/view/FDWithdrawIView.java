/*
 * Reports the result or the error message of a withdrawal application.
 */
package com.mivalio.app.presenter.view;

public interface FDWithdrawIView {

    // 申请提现
    void onApplyWithdraw(String msg);
    void onGetDataError(String msg);
}
