/*
 * Loads data for a category screen: nearby merchants filtered by location, keyword and category,
 * and the pet list. Each request goes through mObservableExt.execute and its result is sent to
 * TypePlateIView. The two requests are independent and share no state.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.MerchantListEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.TypePlateIView;

import java.util.List;

public class TypePlatePresenter extends CustomPresenter<TypePlateIView> {

    public void getNearbyMerchant(boolean isShow, String user_lat, String user_lng, String keyword, String cat_id, String page, String row) {
        // All arguments, including the coordinates and paging values, are strings passed unchanged
        // to remoteInterfaceUtil.getMerchantList. A failure uses the generic onGetDataError
        // callback rather than a merchant-specific one.
        mObservableExt.execute(mRxActivity, mApi.getNearbyMerchant(remoteInterfaceUtil.getMerchantList(user_lat, user_lng, keyword, cat_id, page, row)),
                isShow, new HttpResult<List<MerchantListEntity>>() {
                    @Override
                    public void succeed(List<MerchantListEntity> bean) {

                        mView.onGetNearbyMerchant(bean);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    public void getAllPets(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getPets(remoteInterfaceUtil.getPets()),
                isShow, new HttpResult<List<PetEntity>>() {
                    @Override
                    public void succeed(List<PetEntity> bean) {
                        mView.onGetUserPets(bean);
                    }

                    @Override
                    public void error(String msg) {
                        // The error message is dropped here, so the view learns only that loading
                        // pets failed.
                        mView.onGetUserPetsError();
                    }
                });
    }
}
