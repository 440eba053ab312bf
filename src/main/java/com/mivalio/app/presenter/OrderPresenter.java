/*
 * Drives the order screens. Each public method issues one order or goods request through
 * mObservableExt and hands the parsed result back to the attached OrderView. The calls are
 * independent and share only the inherited mRxActivity, mApi and mView, so they can be made in any
 * order. Each success goes to the view method with the matching name, and failures go to onError,
 * except in getGoodsInfo, which reports failure through onGoodsInfo.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderItem;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.OrderView;

import java.util.HashMap;
import java.util.List;

public class OrderPresenter extends CustomPresenter<OrderView> {
    /**
     * 获取商品订单列表
     */
    public void getOrderList(boolean isShowLoadDialog, String page, String show_status) {
        // Parameters are sent as a string map. The page size is fixed at 20 per call. page and
        // show_status are passed through as given, with no check here for null or empty values.
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("page", page);
        requestBody.put("limit", "20");
        requestBody.put("show_status", show_status);
        // The dialog flag is forwarded unchanged. The anonymous HttpResult callback is the only
        // route by which the response reaches mView.
        mObservableExt.execute(mRxActivity, mApi.getOrderList(requestBody), isShowLoadDialog, new HttpResult<List<OrderItem>>() {
            @Override
            public void succeed(List<OrderItem> data) {
                mView.getOrderList(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }
        });
    }

    /**
     * 确认收货
     */
    public void receiveGoodsOrder(boolean isShowLoadDialog, String order_id) {
        // Only the order id is sent, with no map. The NullEntity payload is forwarded as is, so
        // the view learns only that the call completed.
        mObservableExt.execute(mRxActivity, mApi.receiveGoodsOrder(order_id), isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.receiveGoodsOrder(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }
        });
    }

    /**
     * 删除商品订单
     */
    public void delGoodsOrder(boolean isShowLoadDialog, String order_id) {
        // Same shape as receiveGoodsOrder: the order id goes straight to the API, and the empty
        // result goes to delGoodsOrder on the view.
        mObservableExt.execute(mRxActivity, mApi.delGoodsOrder(order_id), isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.delGoodsOrder(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }
        });
    }

    /**
     * 取消商品订单
     */
    public void cancelGoodsOrder(boolean isShowLoadDialog, String order_id, String cancel_reason) {
        // The id and the cancellation reason are passed directly to the API method. cancel_reason
        // is not checked or trimmed here.
        mObservableExt.execute(mRxActivity, mApi.cancelGoodsOrder(order_id, cancel_reason), isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.cancelGoodsOrder(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }
        });
    }

    /**
     * 提醒商品订单发货
     */
    public void urgeGoodsOrderDeliver(boolean isShowLoadDialog, String order_id) {
        // Only the order id is sent. Success produces a NullEntity, which is forwarded to
        // urgeGoodsOrderDeliver on the view.
        mObservableExt.execute(mRxActivity, mApi.urgeGoodsOrderDeliver(order_id), isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.urgeGoodsOrderDeliver(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }
        });
    }

    /**
     * 获取商品列表详情
     */
    public void getGoodsInfo(boolean isShowLoadDialog, String id) {
        // Unlike the other single-id calls in this class, goods details are requested with a
        // one-entry map keyed "id".
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("id", id);
        mObservableExt.execute(mRxActivity, mApi.getGoodsInfo(requestBody), isShowLoadDialog, new HttpResult<GoodDetailsEntity>() {
            @Override
            public void succeed(GoodDetailsEntity data) {
                mView.getGoodsInfo(data);
            }

            @Override
            public void error(String msg) {
                // Failures here reach the view through onGoodsInfo, not onError, so a view that
                // changes how it shows errors must handle both callbacks.
                mView.onGoodsInfo(msg);
            }
        });
    }

}
