/*
 * Delivers the list of lottery records to the view, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.LotteryRecordItemBean;

import java.util.List;

public interface WinningAmountRecordView {
    void getLotteryRecordList(List<LotteryRecordItemBean> list);
    void onError(String error);
}
