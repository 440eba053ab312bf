/*
 * Wraps the friend, circle-member, group-chat and circle-manager requests. Each one goes to
 * mObservableExt.execute with the caller's flag and a HttpResult that forwards to ChatUserIView.
 * The two list requests share onGetFriendList and onGetFriendListError, so a view that uses both
 * receives member lists and friend lists through the same callbacks. The three write requests pass
 * the circle id and the uid array straight to mApi instead of going through remoteInterfaceUtil.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ChatUserEntity;
import com.base.lib.model.GroupChatEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ChatUserIView;

import java.util.List;

public class ChatUserPresenter extends CustomPresenter<ChatUserIView> {

    //获取好友列表
    public void getFriendList(boolean isShowLoad) {
        mObservableExt.execute(mRxActivity,
                mApi.getFriendList(remoteInterfaceUtil.getFriendList()),
                isShowLoad,
                new HttpResult<List<ChatUserEntity>>() {
                    @Override
                    public void succeed(List<ChatUserEntity> entities) {
                        mView.onGetFriendList(entities);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetFriendListError();
                    }
                });
    }

    //获取圈子成员
    public void getCircleMemberList(boolean isShowLoad, String circle_id, int is_manage, String key) {
        // remoteInterfaceUtil packs circle_id, is_manage and key into one parameter object. The
        // response is reported exactly as getFriendList's is, and the error text is dropped.
        mObservableExt.execute(mRxActivity,
                mApi.getCircleMemberList(remoteInterfaceUtil.getCircleMemberList(circle_id, is_manage, key)),
                isShowLoad,
                new HttpResult<List<ChatUserEntity>>() {
                    @Override
                    public void succeed(List<ChatUserEntity> entities) {
                        mView.onGetFriendList(entities);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetFriendListError();
                    }
                });
    }

    //创建群聊
    public void createCircleChatGroup(boolean isShowDialog, String circle_id, String[] member_uids) {
        // On success the created GroupChatEntity is passed on. On failure the server's message is
        // forwarded unchanged.
        mObservableExt.execute(mRxActivity, mApi.createCircleChatGroup(circle_id, member_uids), isShowDialog,
                new HttpResult<GroupChatEntity>() {
                    @Override
                    public void succeed(GroupChatEntity entity) {
                        mView.onCreateCircleChatGroup(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onCreateCircleChatGroupError(msg);
                    }
                });
    }

    //添加圈子群聊成员
    public void addCircleChatGroupMember(boolean isShowDialog, String circle_id, String[] member_uids) {
        // Both outcomes replace any server text with fixed strings saying that adding group chat
        // members succeeded or failed, so msg is discarded.
        mObservableExt.execute(mRxActivity, mApi.addCircleChatGroupMember(circle_id, member_uids), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onAddCircleChatGroupMember("添加群聊成员成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onAddCircleChatGroupMemberError("添加群聊成员失败");
                    }
                });
    }

    //添加相关圈子管理员
    public void addCircleManager(boolean isShow, String circle_id, String[] member_uids) {
        // Success reports a fixed text saying the managers were added. Failure forwards the
        // server's msg, unlike addCircleChatGroupMember.
        mObservableExt.execute(mRxActivity, mApi.addCircleManager(circle_id, member_uids), isShow,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {
                        mView.addCircleManager("添加管理员成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.addCircleManagerError(msg);
                    }
                });
    }
}
