/*
 * Delivers the user's list of liked items, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.MyLikeEntity;

import java.util.List;

public interface MyLikeIView {

    // 我的点赞列表
    void onGetLikeList(List<MyLikeEntity> entityList);

    void onGetDataError(String msg);
}
