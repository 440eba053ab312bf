/*
 * Callbacks for collection folders: listing, creating and deleting them, with the three sharing
 * one error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CollectFolderEntity;

import java.util.List;

public interface MyCollectIView {

    // 获取文件夹列表
    void onGetCollectFolder(List<CollectFolderEntity> entityList);

    // 建立收藏夹
    void onAddCollectFolder(String msg);

    // 删除收藏夹
    void onDelCollectFolder(String msg);

    void onGetDataError(String msg);
}
