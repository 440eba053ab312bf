/*
 * Drives a lottery screen: it queries draw status, performs a draw, pages through past records and
 * submits a delivery address for a prize. Each method sends one mApi request through
 * mObservableExt.execute tied to mRxActivity and passes the result to the RaffleTicketView method
 * of the same name. Every failure goes to the shared onError. The methods keep no state of their
 * own, so the view decides the order of calls.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.LotteryDrawBean;
import com.base.lib.model.LotteryRecordItemBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.RaffleBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.RaffleTicketView;

import java.util.HashMap;
import java.util.List;

/**
 * 抽奖
 */
public class RaffleTicketPresenter extends CustomPresenter<RaffleTicketView> {

    public void getLotteryDrawStatus(boolean active) {
        mObservableExt.execute(mRxActivity, mApi.getLotteryDrawStatus(), active, new HttpResult<RaffleBean>() {
            @Override
            public void succeed(RaffleBean data) {
                mView.getLotteryDrawStatus(data);
            }

            @Override
            public void error(String message) {
                mView.onError(message);
            }
        });
    }

    /**
     * 执行抽奖
     */
    public void lotteryDraw(boolean active) {
        mObservableExt.execute(mRxActivity, mApi.lotteryDraw(), active, new HttpResult<LotteryDrawBean>() {
            @Override
            public void succeed(LotteryDrawBean data) {
                mView.lotteryDraw(data);
            }

            @Override
            public void error(String message) {
                mView.onError(message);
            }
        });
    }

    /**
     * Page and page size are passed to mApi as the caller's strings with no checks or defaults
     * here, and the returned list goes to the view as received.
     */
    public void getLotteryRecordList(boolean active, String page, String page_size) {
        mObservableExt.execute(mRxActivity, mApi.getLotteryRecordList(page, page_size), active, new HttpResult<List<LotteryRecordItemBean>>() {
            @Override
            public void succeed(List<LotteryRecordItemBean> data) {
                mView.getLotteryRecordList(data);

            }

            @Override
            public void error(String message) {
                mView.onError(message);
            }
        });
    }

    /**
     * 提交抽中的地址
     */
    public void takeprize(boolean active,String id, String addressId) {
        // The request body is built by hand with the keys id and address_id. A null id or
        // addressId is stored as a null value, because HashMap accepts null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("address_id", addressId);
        mObservableExt.execute(mRxActivity, mApi.takeprize(map), active, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.takeprize(data);
            }

            @Override
            public void error(String message) {
                mView.onError(message);
            }
        });
    }

}
