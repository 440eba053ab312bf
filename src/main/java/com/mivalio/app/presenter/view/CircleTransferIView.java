/*
 * Callback contract for a circle transfer screen: the eligible friend list or its failure, then
 * the transfer result or error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ChatUserEntity;

import java.util.List;

public interface CircleTransferIView {

    // 查询群组可互相添加的好友列表
    void onGetFriendList(List<ChatUserEntity> entityList);
    void onGetFriendListError();

    // 转让圈子
    void onTransferCircle(String msg);

    // 转让圈子错误提示
    void onTransferCircleError(String msg);
}
