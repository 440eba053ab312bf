/*
 * Receives the friend list, a newly created group chat, and the results of adding a circle manager
 * or group members.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ChatUserEntity;
import com.base.lib.model.GroupChatEntity;

import java.util.List;

public interface ChatUserIView {
    void onGetFriendList(List<ChatUserEntity> entityList);
    /**
     * Unlike the other failure callbacks here, this one takes no message.
     */
    void onGetFriendListError();

    void onCreateCircleChatGroup(GroupChatEntity entity);
    void onCreateCircleChatGroupError(String msg);

    void addCircleManager(String msg);
    void addCircleManagerError(String msg);

    void onAddCircleChatGroupMember(String msg);
    void onAddCircleChatGroupMemberError(String msg);
}
