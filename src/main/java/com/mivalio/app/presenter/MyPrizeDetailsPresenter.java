/*
 * Loads one prize's details by id for a MyPrizeDetailsView, sending the result to getLotteryInfo
 * and any error to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.MyPrizeDetailsBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyPrizeDetailsView;

import java.util.HashMap;

public class MyPrizeDetailsPresenter extends CustomPresenter<MyPrizeDetailsView> {
    public void getLotteryInfo(boolean status, String id) {
        // Builds the request body by hand as a single "id" entry. HashMap accepts null values, so
        // a null id is put into the map as is.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        mObservableExt.execute(mRxActivity, mApi.getLotteryInfo(params), status, new HttpResult<MyPrizeDetailsBean>() {
            @Override
            public void succeed(MyPrizeDetailsBean data) {
                mView.getLotteryInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }

}
