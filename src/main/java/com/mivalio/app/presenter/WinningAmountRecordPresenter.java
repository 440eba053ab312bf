/*
 * Loads one page of lottery winning records and passes the list to the view's
 * getLotteryRecordList, or the error message to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.LotteryRecordItemBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.WinningAmountRecordView;

import java.util.List;

public class WinningAmountRecordPresenter extends CustomPresenter<WinningAmountRecordView> {

    public void getLotteryRecordList(boolean b, String refresh_time, String page) {
        // refresh_time and page go straight to mApi, without the remoteInterfaceUtil parameter
        // builder that other presenters use.
        mObservableExt.execute(mRxActivity, mApi.getLotteryRecordList(refresh_time, page), b,
                new HttpResult<List<LotteryRecordItemBean>>() {
                    @Override
                    public void succeed(List<LotteryRecordItemBean> entity) {
                        mView.getLotteryRecordList(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onError(msg);
                    }
                });
    }
}
