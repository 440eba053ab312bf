/*
 * Receives circle chat group info, or a failure message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ChatGroupInfoEntity;

public interface ChatIView {
    void getCircleChatGroupInfo(ChatGroupInfoEntity entity);
    void getCircleChatGroupInfoError(String msg);
}
