/*
 * Fetches the merchant list for the all-merchants screen, filtered by city, category, keyword,
 * sort order and the user's longitude and latitude. The list goes to onGetMerchantList on success,
 * and the error text goes to onGetDataError on failure.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.MerchantListEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AllBusinessIView;

import java.util.List;

/**
 * 所有商家
 */

public class AllBusinessIPresenter extends CustomPresenter<AllBusinessIView> {

    /**
     * 获取商家列表
     * city_id 城市id
     * category_id 分类id
     * keyword 搜索关键词
     * sort_by 排序方式
     * longitude 用户定位的经度
     * latitude 用户定位的纬度
     */
    public void getMerchantList(final boolean isShowLoadDialog, String city_id, String category_id, String keyword, String sort_by,
                                String longitude, String latitude) {
        // All six filters are handed to remoteInterfaceUtil in the order received, and the
        // loading-dialog flag is passed on to mObservableExt.
        mObservableExt.execute(mRxActivity, mApi.getMerchantList(remoteInterfaceUtil.getMerchantList(city_id, category_id, keyword,
                sort_by, longitude, latitude)), isShowLoadDialog, new HttpResult<List<MerchantListEntity>>() {
            @Override
            public void succeed(List<MerchantListEntity> merchantListEntity) {
                mView.onGetMerchantList(merchantListEntity);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }
}
