/*
 * Callbacks for picking a collection folder: loading folders, creating one, and a shared error
 * code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CollectFolderEntity;

import java.util.List;

public interface SelectFolderIView {
    void onGetCollectFolder(List<CollectFolderEntity> collectFolderEntity);
    void onGetDataError(String code);
    void onAddCollectFolder(String data);
}
