/*
 * Drives order actions from an order search screen: a paged keyword search, plus confirm receipt,
 * delete, cancel and urge delivery on a single order. Each method passes an mApi call to
 * mObservableExt.execute and routes success to the SearchOrderView method of the same name. Every
 * failure goes to the shared onError, so the error callback alone does not tell the view which
 * action failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderItem;
import com.base.lib.retrofit.HttpResult;

import java.util.HashMap;
import java.util.List;

public class SearchOrderPresenter extends CustomPresenter<SearchOrderView> {

    //获取订单信息
    public void getOrderListSearch(boolean isShow, String index, String keyword) {
        // The query is a string map. For example, index "2" and keyword "cat" send page=2,
        // limit=20, show_status=0 and search=cat. Because limit and show_status are fixed here,
        // callers control only the page and the keyword.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", index);
        map.put("limit", "20");
        map.put("show_status", "0");
        map.put("search", keyword);
        mObservableExt.execute(mRxActivity, mApi.getOrderListSearch(map), isShow, new HttpResult<List<OrderItem>>() {
            @Override
            public void succeed(List<OrderItem> baseModel) {
                mView.getOrderListSearch(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onError(e);
            }
        });
    }

    //确认收货
    public void receiveGoodsOrder(boolean isShow, String orderId) {
        mObservableExt.execute(mRxActivity, mApi.receiveGoodsOrder(orderId), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.receiveGoodsOrder(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onError(e);
            }
        });
    }

    //删除订单
    public void delGoodsOrder(boolean isShow, String orderId) {
        mObservableExt.execute(mRxActivity, mApi.delGoodsOrder(orderId), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.delGoodsOrder(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onError(e);
            }
        });
    }

    //取消订单
    public void cancelGoodsOrder(boolean isShow, String orderId, String reason) {
        // reason is sent to the API unchanged together with orderId, and the empty response is
        // passed on to cancelGoodsOrder.
        mObservableExt.execute(mRxActivity, mApi.cancelGoodsOrder(orderId, reason), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.cancelGoodsOrder(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onError(e);
            }
        });
    }

    //催单
    public void urgeGoodsOrderDeliver(boolean isShow, String orderId) {
        mObservableExt.execute(mRxActivity, mApi.urgeGoodsOrderDeliver(orderId), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.urgeGoodsOrderDeliver(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onError(e);
            }
        });
    }


}
