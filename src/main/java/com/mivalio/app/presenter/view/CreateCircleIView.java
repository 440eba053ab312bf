/*
 * Callbacks reporting whether the user may create a circle, or the error message from that check.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CircleCheckEntity;

public interface CreateCircleIView {

    // 查询是否允许圈子功能
    void onCircleCheck(CircleCheckEntity entity);
    void onCircleCheckError(String msg);
}
