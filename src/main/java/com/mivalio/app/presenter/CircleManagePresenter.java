/*
 * Manages one circle by its id: leaving it, editing its name, description and cover, reading its
 * details and changing its settings. Each request runs with the caller's isShow flag. Results go
 * to CircleManageIView, with fixed success texts for the operations that change data.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CircleInfoDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CircleManageIView;

public class CircleManagePresenter extends CustomPresenter<CircleManageIView> {

    //退出圈子
    public void quitCircle(boolean isShow, String id) {
        mObservableExt.execute(mRxActivity, mApi.quitCircle(remoteInterfaceUtil.quitCircle(id)), isShow,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {
                        // A fixed text saying the user left the circle is sent, and the NullEntity
                        // body is ignored.
                        mView.onQuitCircle("退出圈子成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onQuitCircleError(msg);
                    }
                });
    }

    //更新圈子
    public void updateCheck(boolean isShow, String id, String name, String description, String cover) {
        // remoteInterfaceUtil.updateCheck packs all four fields together. Success reports a fixed
        // text saying the circle was updated.
        mObservableExt.execute(mRxActivity, mApi.updateCheck(remoteInterfaceUtil.updateCheck(id, name, description, cover)),
                isShow, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onUpdateCircle("圈子修改成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onUpdateCircleError(msg);
                    }
                });
    }

    //圈子信息
    public void circleInfo(boolean isShow, String id) {
        // The detailed circle entity is handed to onGetCircleInfo unchanged.
        mObservableExt.execute(mRxActivity, mApi.circleInfo(remoteInterfaceUtil.circleInfo(id)), isShow,
                new HttpResult<CircleInfoDetailsEntity>() {
                    @Override
                    public void succeed(CircleInfoDetailsEntity entity) {
                        mView.onGetCircleInfo(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetCircleError(msg);
                    }
                });

    }

    //圈内设置
    public void setCircle(boolean isShow, String id, final int showGroupChat, final int msgNotify, final int postsNotify) {
        // The three settings are ints packed with the id. They are final so the success callback
        // can echo them back.
        mObservableExt.execute(mRxActivity, mApi.setCircle(remoteInterfaceUtil.setCircle(id, showGroupChat, msgNotify, postsNotify))
                , isShow, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {
                        // The response body is a NullEntity, so the view learns the applied values
                        // only from the arguments that were sent; for example, setCircle(..., 1,
                        // 0, 1) reports onSetCircle(1, 0, 1).
                        mView.onSetCircle(showGroupChat, msgNotify, postsNotify);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onSetCircleError(msg);
                    }
                });
    }
}
