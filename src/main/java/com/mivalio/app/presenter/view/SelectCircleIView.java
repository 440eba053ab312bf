/*
 * Receives the circle list to choose from, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CircleInfoEntity;

import java.util.List;

public interface SelectCircleIView {
    void onGetAllCircle(List<CircleInfoEntity> circleInfoEntity);
    void onGetAllCircleError(String code);
}
