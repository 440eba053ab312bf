/*
 * Loads one page of a merchant's service reviews. merchant_id and page are packed by
 * remoteInterfaceUtil and sent through mApi, and the list or the error text goes to the view.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.MerchantCommentEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AllServeCommentIView;

import java.util.List;

public class AllServeCommentPresenter extends CustomPresenter<AllServeCommentIView> {

    public void getMerchantCommentList(boolean loading, String merchant_id, String page){
        // page is already a string here, so the caller must pass it formatted, for example "1".
        mObservableExt.execute(mRxActivity, mApi.getMerchantCommentList(
                remoteInterfaceUtil.getMerchantCommentList(merchant_id, page))
                , loading, new HttpResult<List<MerchantCommentEntity>>() {
            @Override
            public void succeed(List<MerchantCommentEntity> result) {
                mView.onGetMerchantCommentList(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }
}
