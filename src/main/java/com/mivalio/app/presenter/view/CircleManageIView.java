/*
 * Receives circle details and the outcomes of setting, updating and quitting a circle.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CircleInfoDetailsEntity;

public interface CircleManageIView {
    void onGetCircleInfo(CircleInfoDetailsEntity entity);
    void onGetCircleError(String msg);

    /**
     * Setting reports three ints, type, pos and current, instead of a message.
     */
    void onSetCircle(int type,int pos, int current);
    void onSetCircleError(String msg);

    void onUpdateCircle(String msg);
    void onUpdateCircleError(String msg);

    void onQuitCircle(String msg);
    void onQuitCircleError(String msg);
}
