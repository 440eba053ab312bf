/*
 * Receives the data for a circle home screen: circle lists, hot circles, group joins, chat group
 * info and message counts.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.CircleHotEntity;
import com.base.lib.model.HomeCircleListEntity;
import com.base.lib.model.MsgCountEntity;

import java.util.List;

public interface CircleHomeIView {
    void ongGetHomeCircleList(List<HomeCircleListEntity> entity);
    void onGetHomeCircleError(String msg);

    void onGetHotCircle(List<CircleHotEntity> entity);
    void onGetHotCircleError(String msg);

    void onJoinCompleteGroup(String msg);
    void onJoinGroupError(String msg);

    void getCircleChatGroupInfo(ChatGroupInfoEntity entity);
    void getCircleChatGroupInfoError(String msg);

    /**
     * Like every other result here, the message count has its own failure callback taking a
     * message.
     */
    void onGetMsgCount(MsgCountEntity entity);
    void onGetMsgCountError(String msg);

}
