/*
 * Receives the not-see-dynamic list and messages for adding or removing entries, with one failure
 * callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NotSeeDynamicEntity;

import java.util.List;

public interface BlockUsersIView {

    void onGetNotSeeDynamic(List<NotSeeDynamicEntity> entity);

    void onGetDataError(String msg);

    void onAddNotSeeDynamic(String msg);

    void onDelNotSeeDynamic(String msg);
}
