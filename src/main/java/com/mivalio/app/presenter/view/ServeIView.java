/*
 * Callbacks for a services home screen: banners, merchant lists, service categories and lotteries,
 * sharing one error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.LotteryBean;
import com.base.lib.model.MerchantListEntity;
import com.base.lib.model.ServiceCategoryEntity;

import java.util.List;

public interface ServeIView {
    void onGetBanners(List<BannersEntity> bannersEntities);
    /**
     * Same element type as onGetNearbyMerchant; only the callback tells the two lists apart.
     */
    void onGetRecommendMerchantList( List<MerchantListEntity> data);
    void onGetNearbyMerchant( List<MerchantListEntity> data);
    void onGetPetServiceCategories(List<ServiceCategoryEntity> serviceCategories);
    void onGetDataError(String code);

    void onLotteryListSucceed( List<LotteryBean> lotteryBeanList);
}
