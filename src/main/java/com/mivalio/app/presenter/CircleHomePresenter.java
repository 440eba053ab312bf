/*
 * Loads the circle home screen's data: hot circles, the home circle list for a type, message
 * counts and a circle's chat group info. It also joins a group from a QR code value. Every request
 * passes the literal false as the execute flag, so the boolean each method takes has no effect on
 * the call. Each success goes to a CircleHomeIView method, and each failure passes the server
 * message to the matching error method.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.CircleHotEntity;
import com.base.lib.model.HomeCircleListEntity;
import com.base.lib.model.MsgCountEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CircleHomeIView;

import java.util.List;

public class CircleHomePresenter extends CustomPresenter<CircleHomeIView> {

    //主页列表获取圈子
    public void getHotCircle(boolean isShowDialog) {
        // The hot list is forwarded with no null or empty check, so the view receives exactly what
        // the HttpResult callback is given.
        mObservableExt.execute(mRxActivity, mApi.getHotCircle(remoteInterfaceUtil.getHotCircle()), false,
                new HttpResult<List<CircleHotEntity>>() {
                    @Override
                    public void succeed(List<CircleHotEntity> entity) {
                        mView.onGetHotCircle(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetHotCircleError(msg);
                    }
                });
    }

    public void getHomeCircleList(boolean isShow, int type) {
        // type is converted to its decimal string before it is packed; for example, 2 becomes "2".
        // Success goes to ongGetHomeCircleList.
        mObservableExt.execute(mRxActivity, mApi.getHomeCircleList(remoteInterfaceUtil.setHomeCircleList(String.valueOf(type))),
                false, new HttpResult<List<HomeCircleListEntity>>() {
                    @Override
                    public void succeed(List<HomeCircleListEntity> entity) {
                        mView.ongGetHomeCircleList(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetHomeCircleError(msg);
                    }
                });
    }

    public void getMsgCount(boolean isShow) {
        // No parameters come from remoteInterfaceUtil here; mApi.getMsgCount() is called with no
        // arguments.
        mObservableExt.execute(mRxActivity, mApi.getMsgCount(), false,
                new HttpResult<MsgCountEntity>() {
                    @Override
                    public void succeed(MsgCountEntity entity) {
                        mView.onGetMsgCount(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetMsgCountError(msg);
                    }
                });
    }

    //获取圈子聊天群通知
    public void getCircleChatGroupInfo(boolean isShow, String id) {
        // This is the same request as ChatPresenter.getCircleChatGroupInfo, but it reports to
        // CircleHomeIView.
        mObservableExt.execute(mRxActivity, mApi.getCircleChatGroupInfo(remoteInterfaceUtil.getCircleChatGroupInfo(id)),
                false, new HttpResult<ChatGroupInfoEntity>() {
                    @Override
                    public void succeed(ChatGroupInfoEntity entity) {
                        mView.getCircleChatGroupInfo(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.getCircleChatGroupInfoError(msg);
                    }
                });
    }

    //加入群聊
    public void joinGroup(boolean isShow, String qr_code) {
        // qr_code is the only input. On success the view gets a fixed text saying the group was
        // joined, and on failure it gets the server's msg.
        mObservableExt.execute(mRxActivity, mApi.joinGroup(remoteInterfaceUtil.joinGroup(qr_code)),
                false, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onJoinCompleteGroup("加入群里成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onJoinGroupError(msg);
                    }
                });
    }

}
