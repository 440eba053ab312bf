/*
 * Loads the message screen's data: system review and notice messages, a user's followed users
 * filtered by keyword, and another user's profile. Every request passes false as the execute flag,
 * so the showLoad parameter is not used. The two system message methods share onError for failures
 * and differ in which CircleMessageIView success method they call.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.model.SystemMsgEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CircleMessageIView;

import java.util.ArrayList;
import java.util.List;

public class CircleMessagePresenter extends CustomPresenter<CircleMessageIView> {

    //获取消息的【申请】列表
    public void getSystemMsgReview(boolean showLoad) {
        // The SystemMsgEntity is passed to onGetSystemMsgReview as received.
        mObservableExt.execute(mRxActivity, mApi.getSystemMsgReview(), false,
                new HttpResult<SystemMsgEntity>() {
                    @Override
                    public void succeed(SystemMsgEntity entity) {
                        mView.onGetSystemMsgReview(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onError(msg);
                    }
                });
    }

    //获取消息的【通知】列表
    public void getSystemMsg(boolean showLoad) {
        mObservableExt.execute(mRxActivity, mApi.getSystemMsgReview(), false,
                new HttpResult<SystemMsgEntity>() {
                    @Override
                    public void succeed(SystemMsgEntity entity) {
                        mView.onGetSystemMsg(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onError(msg);
                    }
                });
    }

    //获取关注人
    public void getAttentionUserList(boolean showLoad, String user_id, String keyword) {
        // remoteInterfaceUtil packs user_id and keyword. The response is a list of
        // AttentionUserEntity.
        mObservableExt.execute(mRxActivity, mApi.getAttentionUserList(remoteInterfaceUtil.getAttentionUserList(user_id, keyword)),
                false, new HttpResult<List<AttentionUserEntity>>() {
                    @Override
                    public void succeed(List<AttentionUserEntity> entity) {
                        // A null list becomes an empty ArrayList, so onGetUser never receives null
                        // here.
                        if (entity == null) entity = new ArrayList<>();
                        // The first argument is always 0 here. An empty result still calls
                        // onGetUser rather than the error path.
                        mView.onGetUser(0, entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetUserError(msg);
                    }
                });
    }

    //获取用户信息
    public void getOtherUserInfo(boolean showLoad, String user_id, String self_id) {
        // remoteInterfaceUtil packs user_id and self_id together. The profile entity goes to
        // onGetHomeHisInfo, and failures pass the server text to onGetHomeHisInfoError.
        mObservableExt.execute(mRxActivity, mApi.getOtherUserInfo(remoteInterfaceUtil.getOtherUserInfo(user_id, self_id)),
                false, new HttpResult<OtherUserInfoEntity>() {
                    @Override
                    public void succeed(OtherUserInfoEntity entity) {
                        mView.onGetHomeHisInfo(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetHomeHisInfoError(msg);
                    }
                });
    }
}
