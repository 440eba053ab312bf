/*
 * Receives circle chat group info and the outcome of transferring the group, each with its own
 * failure callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ChatGroupInfoEntity;

public interface ChatGroupUserIView {
    void getCircleChatGroupInfo(ChatGroupInfoEntity entity);
    void getCircleChatGroupInfoError(String msg);

    void transferCircleChatGroup(String msg);
    void transferCircleChatGroupError(String msg);
}
