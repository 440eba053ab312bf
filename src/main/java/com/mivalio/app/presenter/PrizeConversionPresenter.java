/*
 * Loads one page of goods of a given type and passes the list to PrizeConversionView, or passes
 * the error to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GoodItemBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.PrizeConversionView;
import com.mivalio.app.utils.RequestBodyUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrizeConversionPresenter extends CustomPresenter<PrizeConversionView> {


    /**
     * 获取商品列表
     */
    public void getGoodsList(boolean isShowLoadDialog,int pager, String type) {
        ArrayList<GoodItemBean> plist = new ArrayList<>();

        HashMap<String, Object> requestBody = new HashMap<>();

        // The int page is turned into text by concatenation, so page 3 is sent as "3". The limit
        // is fixed at 20 items per page.
        requestBody.put("page", pager + "");
        requestBody.put("limit", "20");
        requestBody.put("type", type);

        // The map is wrapped into a request body by RequestBodyUitl rather than being sent as a
        // plain map.
        mObservableExt.execute(mRxActivity, mApi.getGoodsList(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(requestBody))), isShowLoadDialog, new HttpResult<List<GoodItemBean>>() {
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
