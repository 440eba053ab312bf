/*
 * Callbacks for the prize screen: the lottery prize list and the draw status, sharing onError for
 * failures.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.MyPrizeBean;
import com.base.lib.model.RaffleBean;

import java.util.List;

public interface MyPrizeView {

    void getLotteryList(List<MyPrizeBean> result);

    void getLotteryDrawStatus(RaffleBean raffleBean);
    void onError(String result);
}
