/*
 * Receives a list of article modules, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ArticleModuleBean;

import java.util.List;

public interface ArticleModuleView {
    void onGetArticleSucceed(List<ArticleModuleBean> cityEntities);
    void onGetError(String msg);

}
