/*
 * Loads another user's home info and a user list, each with an error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.OtherUserInfoEntity;

import java.util.List;

public interface UnfamiliarMessageIView {
    void onGetHomeHisInfo(OtherUserInfoEntity otherUserInfoEntity);
    void onGetHomeHisInfoError(String code);
    /**
     * The count comes separately from the list, not from its size.
     */
    void onGetUser(int count,List<AttentionUserEntity> attentionUserEntity);
    void onGetUserError(String code);

}
