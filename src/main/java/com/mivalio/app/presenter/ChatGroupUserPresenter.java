/*
 * Loads a group chat's info for member management and transfers the group to another member. The
 * group id is a String when loading but an int when transferring, so callers must convert between
 * the two.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ChatGroupUserIView;

/**
 * Describe:群聊人员管理
 */
public class ChatGroupUserPresenter extends CustomPresenter<ChatGroupUserIView> {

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

    // 群聊转让
    public void transferCircleChatGroup(boolean loading, int group_id, String member_id){
        // member_id is the member who receives the group. The view gets fixed success or failure
        // text.
        mObservableExt.execute(mRxActivity, mApi.transferCircleChatGroup(remoteInterfaceUtil.transferCircleChatGroup(group_id, member_id))
                , loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.transferCircleChatGroup("群聊转让成功");
            }

            @Override
            public void error(String msg) {
                // msg is not forwarded, so the view always receives the same fixed failure text.
                mView.transferCircleChatGroupError("群聊转让失败");
            }
        });
    }
}
