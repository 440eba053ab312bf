/*
 * Callbacks for a goods detail screen: user info, goods info, recommendations and delivery area
 * fill the page, while the share and share-success results report user actions, with onError as
 * the only failure callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.DistributionEntity;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.RecommendGoodsEntity;
import com.base.lib.model.user.UserInfoEntity;

import java.util.List;

public interface GoodDetailsView {
    /**用户信息*/
    void onGetUserInfo(UserInfoEntity entity);
    /**获取商品信息*/
    void getGoodsInfo(GoodDetailsEntity goodsInfo);
    /**获取推荐商品*/
    void getRecommendGoodsList(List<RecommendGoodsEntity> recommendGoodsList);
    /**获取配送范围*/
    void getDeliveryArea(DistributionEntity deliveryArea);
    /**分享*/
    void shareGoods(NullEntity result);
    /**分享成功*/
    void shareSuccess(NullEntity result);
    void onError(String result);
}
