/*
 * Receives the user's chat groups; its failure callback carries no message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.MessageEntity;

import java.util.List;

public interface ChatUserFlockIView {
    void onGetMineChatGroup(List<MessageEntity> entity);
    void onGetMineChatGroupError();
}
