/*
 * Loads a page of goods for a MyShopView, forwarding the list to getGoodsList and failures to
 * onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GoodItemBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyShopView;

import java.util.HashMap;
import java.util.List;

public class MyShopPresenter extends CustomPresenter<MyShopView> {
    public void getGoodsList(boolean status, int page) {
        // Builds the query from the int page plus the fixed entries limit "20" and type "1". Page
        // 4 becomes "4" through string concatenation.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "20");
        params.put("type", "1");
        mObservableExt.execute(mRxActivity, mApi.getGoodsList(params), status, new HttpResult<List<GoodItemBean>>() {
            @Override
            public void succeed(List<GoodItemBean> data) {
                mView.getGoodsList(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }
}
