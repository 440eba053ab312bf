/*
 * Loads the data for a service screen: nearby merchants, recommended merchants, pet service
 * categories, banners and a list of LotteryBean items. Each public method builds its request
 * parameters through remoteInterfaceUtil where it has any. It then hands the matching mApi call to
 * mObservableExt.execute with mRxActivity and an HttpResult callback, and sends the outcome to the
 * ServeIView. Every failure in this class goes to the shared onGetDataError, so the view cannot
 * tell from that callback which request failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.LotteryBean;
import com.base.lib.model.MerchantListEntity;
import com.base.lib.model.ServiceCategoryEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ServeIView;

import java.util.List;

/**
 * mObservableExt, mRxActivity, mApi, remoteInterfaceUtil and mView come from CustomPresenter; both
 * callbacks dereference mView, so a view must be attached when a response arrives.
 */
public class ServePresenter extends CustomPresenter<ServeIView> {

    /**
     * 附近商家
     *
     * @param isShowLoading
     * @param longitude
     * @param latitude
     * @param page
     * @param limit
     * @param type
     */
    public void getNearbyMerchant(boolean isShowLoading, String longitude, String latitude, String page, String limit, String type) {
        // Location, paging and type are all strings and are forwarded unchanged to
        // remoteInterfaceUtil, which builds the request parameters; no parsing or range check
        // happens here.
        mObservableExt.execute(mRxActivity, mApi.getNearbyMerchant(remoteInterfaceUtil.getNearbyMerchant(longitude, latitude, page, limit, type)), false, new HttpResult<List<MerchantListEntity>>() {
            @Override
            public void succeed(List<MerchantListEntity> o) {
                // The list goes to the view as received, and an empty page is delivered the same
                // way as a full one, so detecting the end of the list is left to the view.
                mView.onGetNearbyMerchant(o);
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }

    /**
     * 获取推荐商户列表
     *
     * @param isShowLoading
     * @param page
     * @param limit
     * @param type
     * @param keyword
     */
    public void getRecommendMerchantList(boolean isShowLoading, String page, String limit, String type, String keyword) {
        // Same flow as the nearby query, but no location is sent and a keyword is added to page,
        // limit and type.
        mObservableExt.execute(mRxActivity, mApi.getRecommendMerchantList(remoteInterfaceUtil.getRecommendMerchantList(page, limit, type, keyword)), false, new HttpResult<List<MerchantListEntity>>() {
            @Override
            public void succeed(List<MerchantListEntity> o) {
                mView.onGetRecommendMerchantList(o);
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }

    /**
     * 获取服务列表
     *
     * @param isShowLoading
     */
    public void getPetServiceCategories(boolean isShowLoading) {
        // Takes no request parameters: mApi.getPetServiceCategories is called directly without
        // going through remoteInterfaceUtil.
        mObservableExt.execute(mRxActivity, mApi.getPetServiceCategories(), false, new HttpResult<List<ServiceCategoryEntity>>() {
            @Override
            public void succeed(List<ServiceCategoryEntity> o) {
                mView.onGetPetServiceCategories(o);
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }

    /**
     * 获取轮播图列表
     *
     * @param isShowLoading
     * @param type
     * @param position
     */
    public void getBanners(boolean isShowLoading, String type, String position) {
        // type and position are forwarded unchanged and select which banner set is fetched.
        mObservableExt.execute(mRxActivity, mApi.getBanners(remoteInterfaceUtil.getBanners(type, position)), false, new HttpResult<List<BannersEntity>>() {
            @Override
            public void succeed(List<BannersEntity> o) {
                mView.onGetBanners(o);
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }


    public void get_activity(boolean isShowLoading, int page) {
        // page is an int here, unlike the string paging of the other methods, and is turned into
        // parameters by remoteInterfaceUtil.getArticleList.
        mObservableExt.execute(mRxActivity, mApi.get_activity(remoteInterfaceUtil.getArticleList(page)), isShowLoading, new HttpResult<List<LotteryBean>>() {
            @Override
            public void succeed(List<LotteryBean> listEntities) {
                // Results reach the view through onLotteryListSucceed as a list of LotteryBean.
                mView.onLotteryListSucceed(listEntities);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }
}
