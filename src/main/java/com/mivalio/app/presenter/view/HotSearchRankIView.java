/*
 * Delivers the hot search keyword ranking entity, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.HotSearchKeywordEntity;

public interface HotSearchRankIView {

    // 获取热搜关键词
    void onGetHotSearchKeyword(HotSearchKeywordEntity entity);

    void onGetDataError(String msg);
}
