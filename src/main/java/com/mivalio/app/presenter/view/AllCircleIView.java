/*
 * Receives nearby circles, all circles and the outcome of quitting a circle, each with its own
 * failure callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.NearbyCircleEntity;

import java.util.List;

public interface AllCircleIView {
    void onGetNearbyCircleList(List<NearbyCircleEntity> entity);
    void onGetNearbyListError(String msg);

    void onGetAllCircle(List<CircleInfoEntity> entity);
    void onGetAllCircleError(String msg);

    void onQuitCircle(String msg);
    void onQuitCircleError(String msg);
}
