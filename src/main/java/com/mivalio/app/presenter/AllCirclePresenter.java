/*
 * Loads circle lists for the circle screen and sends an unfollow request. Each method wraps its
 * parameters with the inherited remoteInterfaceUtil, passes the mApi observable to
 * mObservableExt.execute together with the loading flag, and gives a callback that forwards the
 * outcome to mView. getUserAllCircle and getAllCircle report through the same pair of view
 * callbacks, onGetAllCircle and onGetAllCircleError, so the view handles both kinds of list in one
 * place.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.NearbyCircleEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AllCircleIView;

import java.util.List;

public class AllCirclePresenter extends CustomPresenter<AllCircleIView> {

    /**
     * Page and size go out as decimal strings, so page 3 with pageSize 20 becomes "3" and "20".
     * The search text is passed on as given.
     */
    public void getUserAllCircle(boolean loading, int page, int pageSize, String search){
        mObservableExt.execute(mRxActivity, mApi.getCircleList(remoteInterfaceUtil.getCircleList(
                String.valueOf(page), String.valueOf(pageSize), search))
        , loading, new HttpResult<List<CircleInfoEntity>>() {
            @Override
            public void succeed(List<CircleInfoEntity> result) {
                mView.onGetAllCircle(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetAllCircleError(msg);
            }
        });
    }

    /**
     * Same flow as getUserAllCircle, but it calls the all-circle endpoint and adds a type_id
     * filter next to keyword.
     */
    public void getAllCircle(boolean loading, int page, int pageSize, String type_id, String keyword){
        mObservableExt.execute(mRxActivity, mApi.getAllCircleList(remoteInterfaceUtil.getAllCircleList(
                String.valueOf(page), String.valueOf(pageSize), type_id, keyword))
                , loading, new HttpResult<List<CircleInfoEntity>>() {
                    @Override
                    public void succeed(List<CircleInfoEntity> result) {
                        mView.onGetAllCircle(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetAllCircleError(msg);
                    }
                });
    }

    // 获取附近的圈子
    public void getNearbyCircleList(boolean loading, String latitude, String longitude, String page, String is_asc){
        // All four inputs are already strings and go to setNearbyPosts unchanged. Results and
        // errors reach their own nearby-list callbacks on the view, apart from the circle-list
        // ones.
        mObservableExt.execute(mRxActivity, mApi.getNearbyCircleList(remoteInterfaceUtil.setNearbyPosts(latitude, longitude, page, is_asc))
                , loading, new HttpResult<List<NearbyCircleEntity>>() {
                    @Override
                    public void succeed(List<NearbyCircleEntity> result) {
                        mView.onGetNearbyCircleList(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetNearbyListError(msg);
                    }
                });
    }

    // 取消关注圈子
    public void quitCircle(boolean loading, String circle_id){
        // The reply carries no payload, so success reports a fixed message instead of the result.
        // Errors pass the server message through unchanged.
        mObservableExt.execute(mRxActivity, mApi.quitCircle(remoteInterfaceUtil.quitCircle(circle_id))
                , loading, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onQuitCircle("圈子取消关注成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onQuitCircleError(msg);
                    }
                });
    }
}
