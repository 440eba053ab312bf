/*
 * Fetches the followed-user list and another user's profile page for a message screen. Each method
 * sends its request through mObservableExt.execute and forwards the result or the error message to
 * UnfamiliarMessageIView. The two calls share no state.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.UnfamiliarMessageIView;

import java.util.ArrayList;
import java.util.List;

public class UnfamiliarMessagePresenter extends CustomPresenter<UnfamiliarMessageIView> {


    public void getAttentionUserList(boolean isShow, String page, String row) {
        mObservableExt.execute(mRxActivity, mApi.getAttentionUserList(remoteInterfaceUtil.getAttentionUserList(page, row)),
                isShow, new HttpResult<List<AttentionUserEntity>>() {
                    @Override
                    public void succeed(List<AttentionUserEntity> bean) {
                        // A null list from the server becomes an empty ArrayList, so onGetUser
                        // never receives null and an empty page looks the same as no data.
                        bean = bean == null ? new ArrayList<>() : bean;
                        // The first argument is fixed at 0 for this request.
                        mView.onGetUser(0, bean);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetUserError(msg);
                    }
                });
    }

    public void getOtherUserInfo(boolean show, String his_user_id, String page) {
        // his_user_id and page are passed as strings straight into the request parameters, with no
        // local validation.
        mObservableExt.execute(mRxActivity, mApi.getOtherUserInfo(remoteInterfaceUtil.getOtherUserInfo(his_user_id, page)),
                show, new HttpResult<OtherUserInfoEntity>() {
                    @Override
                    public void succeed(OtherUserInfoEntity bean) {
                        mView.onGetHomeHisInfo(bean);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetHomeHisInfoError(msg);
                    }
                });
    }

}
