/*
 * Receives the system message list, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.SystemMsgEntity;

import java.util.List;

public interface SystemMsgIView {
    void onError(String error);  // 返回错误消息
    void onGetSystemMsgList(List<SystemMsgEntity> systemMsgEntities);
}
