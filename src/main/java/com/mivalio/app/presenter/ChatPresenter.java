/*
 * Sends two chat requests through the mObservableExt and mApi members that CustomPresenter
 * provides, and wraps each in a HttpResult callback. The group info result and its error go to
 * ChatIView. The activity report ignores both success and failure.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ChatIView;

public class ChatPresenter extends CustomPresenter<ChatIView> {


    //获取圈子聊天群通知
    public void getCircleChatGroupInfo(boolean showLoad, String circle_id) {
        // remoteInterfaceUtil first packs the circle id into request parameters, and the call then
        // runs against mRxActivity. Success passes the entity to the view, and failure passes the
        // server's message.
        mObservableExt.execute(mRxActivity, mApi.getCircleChatGroupInfo(remoteInterfaceUtil.getCircleChatGroupInfo(circle_id)),
                showLoad, new HttpResult<ChatGroupInfoEntity>() {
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

    //上报聊天活跃状态，结果不做处理
    public void chatActive(boolean showLoad) {
        mObservableExt.execute(mRxActivity, mApi.chatActive(),
                showLoad, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {

                    }

                    @Override
                    public void error(String msg) {

                    }
                });
    }
}
