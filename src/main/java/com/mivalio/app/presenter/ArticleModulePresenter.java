/*
 * Loads one page of articles and passes the list to onGetArticleSucceed or the error text to
 * onGetError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ArticleModuleBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ArticleModuleView;

import java.util.List;

/**
 * Describe:所有文章
 */
public class ArticleModulePresenter extends CustomPresenter<ArticleModuleView> {

    public void get_circle_article(boolean isloading,int page){
        // The int page goes straight to getArticleList, unlike the list calls in
        // AllCirclePresenter, which convert the page to a string first.
        mObservableExt.execute(mRxActivity, mApi.get_circle_article(remoteInterfaceUtil.getArticleList(page)), isloading, new HttpResult<List<ArticleModuleBean>>() {
            @Override
            public void succeed(List<ArticleModuleBean> result) {
                mView.onGetArticleSucceed(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetError(msg);
            }
        });
    }
}
