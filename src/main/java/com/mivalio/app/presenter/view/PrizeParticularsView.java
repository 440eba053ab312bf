/*
 * Receives one prize's particulars as a PrizeParticularsBean, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.PrizeParticularsBean;

public interface PrizeParticularsView {
    void onError(String msg);
    void getGoodsInfo(PrizeParticularsBean prizeParticularsBean); // 奖品积分兑换详细
}
