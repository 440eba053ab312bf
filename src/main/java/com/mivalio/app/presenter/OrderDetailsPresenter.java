/*
 * Drives an order detail screen for an OrderDetailsView. It can load an order, confirm receipt,
 * delete it, cancel it with a remark, urge delivery, load delivery tracking or load a goods item.
 * Each method is one independent request through mObservableExt bound to mRxActivity, with status
 * forwarded to execute. Order actions return only a NullEntity, so the view learns the outcome but
 * gets no updated order back. Most errors go to onError, while delivery info and goods info have
 * their own error callbacks.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.OrderDetailsView;

import java.util.HashMap;
import java.util.List;

public class OrderDetailsPresenter extends CustomPresenter<OrderDetailsView> {
    public void getOrderInfo(boolean status, String id) {
        // The order id goes straight to mApi, and the OrderDetailsBean is handed to the view as
        // received.
        mObservableExt.execute(mRxActivity, mApi.getOrderInfo(id), status, new HttpResult<OrderDetailsBean>() {
            @Override
            public void succeed(OrderDetailsBean data) {
                mView.getOrderInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }

    public void receiveGoodsOrder(boolean status, String id) {
        // Confirms receipt of order id and forwards the empty NullEntity so the view can react to
        // success.
        mObservableExt.execute(mRxActivity, mApi.receiveGoodsOrder(id), status, new HttpResult<NullEntity>() {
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
    public void delGoodsOrder(boolean status, String id) {
        // Deletes order id. On success the view gets only the empty NullEntity.
        mObservableExt.execute(mRxActivity, mApi.delGoodsOrder(id), status, new HttpResult<NullEntity>() {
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

    public void cancelGoodsOrder(boolean status, String id, String remark) {
        // Both id and remark are passed through unchanged. remark is not checked for null or empty
        // here.
        mObservableExt.execute(mRxActivity, mApi.cancelGoodsOrder(id, remark), status, new HttpResult<NullEntity>() {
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

    public void urgeGoodsOrderDeliver(boolean status, String id) {
        // Sends the delivery-urging request for order id. Failures share onError with the other
        // order actions.
        mObservableExt.execute(mRxActivity, mApi.urgeGoodsOrderDeliver(id), status, new HttpResult<NullEntity>() {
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


    public void getGoodsOrderDeliveryInfo(boolean status, String id) {
        // Tracking entries arrive as a list. Failures go to getGoodsOrderDeliveryInfoError, so a
        // tracking failure can be shown apart from order errors.
        mObservableExt.execute(mRxActivity, mApi.getGoodsOrderDeliveryInfo(id), status, new HttpResult<List<ExpressInfoBean>>() {
            @Override
            public void succeed(List<ExpressInfoBean> data) {
                mView.getGoodsOrderDeliveryInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.getGoodsOrderDeliveryInfoError(msg);
            }

        });
    }

    public void getGoodsInfo(boolean status, String id) {
        // Unlike the order calls, goods info is requested with a map holding a single "id" entry.
        // Its errors go to onGoodsInfoError.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        mObservableExt.execute(mRxActivity, mApi.getGoodsInfo(params), status, new HttpResult<GoodDetailsEntity>() {
            @Override
            public void succeed(GoodDetailsEntity data) {
                mView.getGoodsInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onGoodsInfoError(msg);
            }

        });
    }
}
