/*
 * Fetches every review of one product by id and hands the list or the error text to the view. The
 * id goes straight to mApi without being wrapped by remoteInterfaceUtil.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GoodCommentBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AllGoodCommentIView;

import java.util.List;

/**
 * Describe:所有商品评价
 */
public class AllGoodCommentPresenter extends CustomPresenter<AllGoodCommentIView> {

    public void getGoodsCommentList(boolean isLoad, String id){
        // isLoad is forwarded as the loading flag of mObservableExt.execute.
        mObservableExt.execute(mRxActivity, mApi.getGoodsCommentList(id), isLoad, new HttpResult<List<GoodCommentBean>>() {
            @Override
            public void succeed(List<GoodCommentBean> result) {
                mView.getGoodsCommentList(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

}
