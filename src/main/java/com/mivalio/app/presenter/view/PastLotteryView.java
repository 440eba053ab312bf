/*
 * Receives the list of past lottery entries, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.PastLotteryBean;

import java.util.List;

public interface PastLotteryView {
    void onGetError(String code);   //过往活动

    void onPastLotterySucceed(List<PastLotteryBean> list);
}
