/*
 * Callbacks for a lottery activity screen: its status, the record list, a draw result, and
 * confirming a prize claim, with one shared error message callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.LotteryDrawBean;
import com.base.lib.model.LotteryRecordItemBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.RaffleBean;

import java.util.List;

public interface RaffleTicketView {
    void onError(String msg);
    void getLotteryDrawStatus(RaffleBean raffleBean); //活动详情
    void getLotteryRecordList(List<LotteryRecordItemBean> recordList);//抽奖记录列表
    void lotteryDraw(LotteryDrawBean lotteryDrawBean); //中奖结果
    void takeprize(NullEntity nullEntity); //确定领取奖品
}
