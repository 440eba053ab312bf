/*
 * Feeds the search home screen with two independent loads, hot keywords and hot videos, each run
 * through mObservableExt.execute. The loads share no state, so they can be started in any order.
 * Both report failures through the same onGetDataError, so when they run together an error message
 * alone does not show which load failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.HotSearchKeywordEntity;
import com.base.lib.model.HotVideoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SearchIView;

/**
 * 功能描述：搜索主页-控制层
 */
public class SearchPresenter extends CustomPresenter<SearchIView> {

    public void getHotSearchKeyword(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getHotSearchKeyword(), isShow, new HttpResult<HotSearchKeywordEntity>() {
            @Override
            public void succeed(HotSearchKeywordEntity baseModel) {
                mView.onGetHotSearchKeyword(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void getHotVideo(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getHotVideo(), isShow, new HttpResult<HotVideoEntity>() {
            @Override
            public void succeed(HotVideoEntity baseModel) {
                mView.onGetHotVideo(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }
}
