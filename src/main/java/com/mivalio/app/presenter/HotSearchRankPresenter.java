/*
 * Loads the hot-search keyword ranking with one request that takes no parameters. The
 * HotSearchKeywordEntity goes to onGetHotSearchKeyword and any failure message to onGetDataError,
 * and the caller's dialog flag is forwarded to execute.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.HotSearchKeywordEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.HotSearchRankIView;

public class HotSearchRankPresenter extends CustomPresenter<HotSearchRankIView> {
    public void getHotSearchKeyword(boolean isShowDialog) {
        mObservableExt.execute(mRxActivity, mApi.getHotSearchKeyword(), isShowDialog,
                new HttpResult<HotSearchKeywordEntity>() {
                    @Override
                    public void succeed(HotSearchKeywordEntity result) {
                        mView.onGetHotSearchKeyword(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }

}
