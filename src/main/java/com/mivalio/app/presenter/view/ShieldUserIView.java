/*
 * Callbacks for managing a circle's members: loading managers and chat group info, and removing a
 * manager or a group member. Each is paired with a String error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.ChatUserEntity;

import java.util.List;

public interface ShieldUserIView {
    void getCircleManage(List<ChatUserEntity> chatGroupEntities);
    void getCircleManageError(String data);
    void getCircleChatGroupInfo(ChatGroupInfoEntity chatGroupInfoEntities);
    void getCircleChatGroupInfoError(String data);
    void delCircleManager(String data);
    void delCircleManagerError(String data);
    void delCircleChatGroupMember(String data);
    void delCircleChatGroupMemberError(String data);

}
