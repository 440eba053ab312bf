/*
 * Supports a goods detail screen. It fetches the goods record, a short list of recommended goods,
 * delivery area data and the user's info, and it reports a share. Each method sends one request
 * through mObservableExt.execute and passes the parsed entity to the matching GoodDetailsView
 * method. Every failure goes to the same onError callback, so the callback alone does not show
 * which request failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.DistributionEntity;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.RecommendGoodsEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.GoodDetailsView;

import java.util.HashMap;
import java.util.List;

public class GoodDetailsPresenter extends CustomPresenter<GoodDetailsView> {

    public GoodDetailsPresenter() {

    }

    /**
     * 获取商品信息
     *
     * @param wait    是否展示刷新对话框
     * @param goodsId 商品ID
     */
    public void getGoodsInfo(boolean wait, String goodsId) {
        // The goods ID is sent under the key "id" in a new parameter map built for each call.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        mObservableExt.execute(mRxActivity, mApi.getGoodsInfo(params), wait, new HttpResult<GoodDetailsEntity>() {
            @Override
            public void succeed(GoodDetailsEntity goodList) {
                mView.getGoodsInfo(goodList);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }


    public void getRecommendGoodsList(boolean wait) {
        // The paging and filter values are fixed at page "1", limit "3" and type "1". The caller
        // controls only the wait flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "3");
        params.put("type", "1");
        mObservableExt.execute(mRxActivity, mApi.getRecommendGoodsList(params), wait, new HttpResult<List<RecommendGoodsEntity>>() {
            @Override
            public void succeed(List<RecommendGoodsEntity> listEntity) {
                mView.getRecommendGoodsList(listEntity);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    public void getDeliveryArea(boolean wait, String areaId) {
        // areaId is passed directly to mApi.getDeliveryArea, with no parameter map or
        // remoteInterfaceUtil wrapping.
        mObservableExt.execute(mRxActivity, mApi.getDeliveryArea(areaId), wait, new HttpResult<DistributionEntity>() {
            @Override
            public void succeed(DistributionEntity goodList) {
                mView.getDeliveryArea(goodList);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    /**
     * 获取用个人信息
     *
     * @param wait     是否展示刷新对话框
     */
    public void getInfo(boolean wait) {
        // The request arguments come from remoteInterfaceUtil.getInfo(), which takes no input from
        // the caller.
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), wait, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity entity) {
                mView.onGetUserInfo(entity);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }

        });
    }


    /**
     * 分享成功
     *
     * @param wait     是否展示刷新对话框
     */
    public void shareSuccess(boolean wait, String id, String type) {
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(id, type), wait, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                // The NullEntity from the server is passed on to the view as it is.
                mView.shareSuccess(entity);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }

        });
    }
}
