/*
 * Delivers a collection detail list to the view, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CollectEntity;

import java.util.List;

public interface MyCollectDetailsIView {

    // 获取收藏详情列表
    void onGetCollectList(List<CollectEntity> entityList);

    void onGetDataError(String msg);
}
