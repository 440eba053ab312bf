/*
 * Delivers withdrawal application records to the view, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.WithdrawApplyEntity;

import java.util.List;

public interface WithdrawalsRecordIView {
    void onGetWithdrawApplyList(List<WithdrawApplyEntity> list);
    void onGetDataError(String error);
}
