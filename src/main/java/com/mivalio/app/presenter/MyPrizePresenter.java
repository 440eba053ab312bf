/*
 * Serves a prize screen with two calls, a paged prize list and the current draw status. Each
 * result is forwarded to a matching MyPrizeView method, and errors go to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.MyPrizeBean;
import com.base.lib.model.RaffleBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyPrizeView;

import java.util.HashMap;
import java.util.List;

public class MyPrizePresenter extends CustomPresenter<MyPrizeView> {
    public void getLotteryList(boolean status, String page) {
        // Query map: page comes from the caller as a string, while limit is always "20".
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", "20");
        mObservableExt.execute(mRxActivity, mApi.getLotteryList(params), status, new HttpResult<List<MyPrizeBean>>() {
            @Override
            public void succeed(List<MyPrizeBean> data) {
                mView.getLotteryList(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }

    public void getLotteryDrawStatus(boolean status) {
        // Takes no request parameters and passes the RaffleBean straight through to
        // getLotteryDrawStatus.
        mObservableExt.execute(mRxActivity, mApi.getLotteryDrawStatus(), status, new HttpResult<RaffleBean>() {
            @Override
            public void succeed(RaffleBean data) {
                mView.getLotteryDrawStatus(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }
}
