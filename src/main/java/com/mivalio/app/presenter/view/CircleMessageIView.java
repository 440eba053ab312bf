/*
 * Receives system messages, another user's home info and attention-user lists, with a generic
 * onError.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.model.SystemMsgEntity;

import java.util.List;

public interface CircleMessageIView {
    void onError(String msg);

    void onGetSystemMsg(SystemMsgEntity entity);

    void onGetSystemMsgReview(SystemMsgEntity entity);

    void onGetHomeHisInfo(OtherUserInfoEntity entity);
    void onGetHomeHisInfoError(String msg);

    /**
     * onGetUser carries an int position alongside the list.
     */
    void onGetUser(int pos,List<AttentionUserEntity> entity);
    void onGetUserError(String msg);
}
