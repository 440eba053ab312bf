/*
 * Drives a group chat's settings screen: it loads the group info, edits the group's nickname and
 * type, edits a nickname alone, and leaves the group. Both edit methods report through
 * onSetCircleChatGroup and onSetCircleChatGroupError with fixed texts, while leaving the group
 * forwards the server's message on error. Group ids are Strings when loading and ints for every
 * change.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ChatMoreGroupIView;

/**
 * Describe:群聊设置
 */
public class ChatMoreGroupPresenter extends CustomPresenter<ChatMoreGroupIView> {

    public void getCircleChatGroupInfo(boolean loading, String group_id){
        mObservableExt.execute(mRxActivity, mApi.getCircleChatGroupInfo(remoteInterfaceUtil.getCircleChatGroupInfo(group_id))
                , loading, new HttpResult<ChatGroupInfoEntity>() {
            @Override
            public void succeed(ChatGroupInfoEntity result) {
                mView.getCircleChatGroupInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.getCircleChatGroupInfoError(msg);
            }
        });
    }

    // 群聊修改
    public void setCircleChatGroup(boolean loading, int group_id, String group_nickname, int group_type){
        // group_type goes as an int next to the nickname. The view learns only success or failure,
        // through fixed texts and never the server message.
        mObservableExt.execute(mRxActivity, mApi.setCircleChatGroup(remoteInterfaceUtil.setCircleChatGroup(group_id, group_nickname, group_type))
                , loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onSetCircleChatGroup("修改成功");
            }

            @Override
            public void error(String msg) {
                mView.onSetCircleChatGroupError("修改失败");
            }
        });
    }

    // 群昵称修改
    public void setMineCircleChatGroup(boolean loading, int group_id, String group_nickname){
        // Shares both view callbacks with setCircleChatGroup, so only the fixed texts tell the two
        // edits apart.
        mObservableExt.execute(mRxActivity, mApi.setMineCircleChatGroup(remoteInterfaceUtil.setMineCircleChatGroup(group_id, group_nickname))
                , loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onSetCircleChatGroup("昵称修改成功");
            }

            @Override
            public void error(String msg) {
                mView.onSetCircleChatGroupError("昵称修改失败");
            }
        });
    }

    // 退出群聊
    public void quitCircleChatGroup(boolean loading, int group_id){
        // Unlike the edit methods, a failed quit passes the server's own message to the view.
        mObservableExt.execute(mRxActivity, mApi.quitCircleChatGroup(remoteInterfaceUtil.quitCircleChatGroup(group_id))
                , loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onQuitCircleChatGroup("退出群聊成功");
            }

            @Override
            public void error(String msg) {
                mView.onQuitCircleChatGroupError(msg);
            }
        });
    }
}
