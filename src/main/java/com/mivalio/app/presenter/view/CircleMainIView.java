/*
 * Receives unlike and quit outcomes for a circle and a list of article modules, with failure
 * callbacks for quitting and for data loading.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ArticleModuleBean;

import java.util.List;

public interface CircleMainIView {
    void onUnlikeCircle(String msg);

    void onQuitCircle(String msg);
    void onQuitCircleError(String msg);

    void onGetArticleSucceed(List<ArticleModuleBean> cityEntities);
    void onGetDataError(String msg);
}
