/*
 * Loads hot search keywords for the search input screen: the parameterless
 * mApi.getHotSearchKeyword call runs through mObservableExt.execute, and the keyword entity or the
 * error text goes straight to mView.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.HotSearchKeywordEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SearchInputIView;

/**
 * 功能描述：搜索输入-控制层
 */
public class SearchInputPresenter extends CustomPresenter<SearchInputIView> {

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

}
