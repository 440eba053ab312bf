/*
 * Receives chat group info plus the outcomes of quitting and of setting the group, and every
 * result is paired with an error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ChatGroupInfoEntity;

public interface ChatMoreGroupIView {
    void getCircleChatGroupInfo(ChatGroupInfoEntity entity);
    void getCircleChatGroupInfoError(String msg);

    void onQuitCircleChatGroup(String msg);
    void onQuitCircleChatGroupError(String msg);


    void onSetCircleChatGroup(String msg);
    void onSetCircleChatGroupError(String msg);
}
