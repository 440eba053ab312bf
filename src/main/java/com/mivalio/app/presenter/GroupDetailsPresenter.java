/*
 * Fetches one merchant group goods record by ID for a GroupDetailsIView. It forwards the result to
 * onGetMerchantGroupGoodsInfo, or the error code to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GroupGoodsInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.GroupDetailsIView;

public class GroupDetailsPresenter extends CustomPresenter<GroupDetailsIView> {

    public GroupDetailsPresenter() {

    }

    public void getMerchantGroupGoodsInfo(boolean wait,String id) {
        // The id goes straight to mApi.getMerchantGroupGoodsInfo, and the caller's wait flag is
        // passed through unchanged.
        mObservableExt.execute(mRxActivity, mApi.getMerchantGroupGoodsInfo(id), wait, new HttpResult<GroupGoodsInfoEntity>() {
            @Override
            public void succeed(GroupGoodsInfoEntity listBean) {
                mView.onGetMerchantGroupGoodsInfo(listBean);
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }
}
