/*
 * Delivers lottery prize details to the view, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.MyPrizeDetailsBean;

public interface MyPrizeDetailsView {
    /**获取抽奖详情*/
    void getLotteryInfo(MyPrizeDetailsBean result);
    void onError(String result);
}
