/*
 * Drives another user's profile screen. Each public method builds one server request, hands it to
 * mObservableExt.execute together with mRxActivity and the caller's dialog flag, and forwards the
 * outcome to the attached HomeHisIView through an HttpResult callback. The requests load the
 * profile and its posts, follow the user, hide or show the caller's posts to that user, like,
 * blacklist, report a share and manage favourites. The class declares no fields, so its methods
 * keep no state between calls and need no call order. Calls whose reply is an empty NullEntity
 * give the view a fixed confirmation text instead of server data.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.AdminEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.HomeHisIView;

import java.util.List;

public class HomeHisPresenter extends CustomPresenter<HomeHisIView> {
    /**
     * remoteInterfaceUtil turns token and id into the argument for mApi.getOtherUserInfo. The
     * parsed OtherUserInfoEntity goes unchanged to onGetHomeHisInfo, and a failure message goes to
     * onGetHomeHisInfoError.
     */
    public void getOtherUserInfo(boolean isShowDialog, String token, String id) {
        mObservableExt.execute(mRxActivity, mApi.getOtherUserInfo(remoteInterfaceUtil.getOtherUserInfo(token, id)), isShowDialog,
                new HttpResult<OtherUserInfoEntity>() {
                    @Override
                    public void succeed(OtherUserInfoEntity result) {
                        mView.onGetHomeHisInfo(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetHomeHisInfoError(msg);
                    }
                });
    }

    /**
     * Uses the same parameter builder as the settings request, remoteInterfaceUtil.getSettings, so
     * it needs no user id. The AdminEntity reply is passed unchanged to onGetAdminInfo.
     */
    public void admin_info(boolean isShowDialog) {
        mObservableExt.execute(mRxActivity, mApi.admin_info(remoteInterfaceUtil.getSettings()), isShowDialog,
                new HttpResult<AdminEntity>() {
                    @Override
                    public void succeed(AdminEntity result) {
                        mView.onGetAdminInfo(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetHomeHisInfoError(msg);
                    }
                });
    }

    /**
     * Only the relation value of the UserAttentionEntity reaches the view, through
     * onAttentionUser, and the reply's other fields are dropped here. Failures have their own
     * callback, onAttentionUserError, separate from the generic onGetDataError.
     */
    public void attentionUser(boolean isShowDialog, int position, String toUserId) {
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(toUserId)), isShowDialog,
                new HttpResult<UserAttentionEntity>() {
                    @Override
                    public void succeed(UserAttentionEntity result) {
                        mView.onAttentionUser(result.getRelation());
                    }

                    @Override
                    public void error(String msg) {
                        mView.onAttentionUserError(msg);
                    }
                });
    }

    /**
     * The token goes straight to mApi.addNotOtherSeeDynamicList without passing through
     * remoteInterfaceUtil. On success the view gets a fixed text rather than server data, because
     * the reply is an empty NullEntity.
     */
    public void addNotOtherSeeDynamicList(boolean isShowDialog, String token) {
        mObservableExt.execute(mRxActivity, mApi.addNotOtherSeeDynamicList(token), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onAddNotSeeDynamic("已不让TA看您的状态");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }

    /**
     * Counterpart of addNotOtherSeeDynamicList. It sends the same raw token, reports success to
     * onDelNotSeeDynamic with its own fixed text, and routes failures to the shared
     * onGetDataError.
     */
    public void delNotOtherSeeDynamicList(boolean isShowDialog, String token) {
        mObservableExt.execute(mRxActivity, mApi.delNotOtherSeeDynamicList(token), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onDelNotSeeDynamic("已让TA看您的状态");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }

    /**
     * remoteInterfaceUtil packs token, targetUserId, type and lastId in that order, and lastId is
     * forwarded exactly as given. The resulting list is handed to onGetOtherPostsList unchanged.
     */
    public void getOtherPostsList(boolean isShowDialog, String token, String targetUserId, String type, String lastId) {
        mObservableExt.execute(mRxActivity, mApi.getOtherPostsList(remoteInterfaceUtil.getOtherPostsList(token,
                targetUserId, type, lastId)), isShowDialog,
                new HttpResult<List<PostsListEntity>>() {
                    @Override
                    public void succeed(List<PostsListEntity> result) {
                        mView.onGetOtherPostsList(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }

    /**
     * The empty reply is replaced with a generic fixed success text, so the view cannot tell from
     * the callback alone whether the post ended up liked.
     */
    public void likePosts(boolean isShowDialog, String postId) {
        mObservableExt.execute(mRxActivity, mApi.likePosts(remoteInterfaceUtil.likePosts(postId)),
                isShowDialog, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onLikePosts("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * 添加黑名单
     */
    public void addBlacklist(boolean isShowDialog, String toUserId) {
        // The target user id is sent directly to mApi.addBlacklist without remoteInterfaceUtil or
        // a token. Success is reported through onAddBlacklist with a fixed text.
        mObservableExt.execute(mRxActivity, mApi.addBlacklist(toUserId),
                isShowDialog, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onAddBlacklist("添加黑名单成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * 移出黑名单
     */
    public void delBlacklist(boolean isShowDialog, String toUserId) {
        // Mirrors addBlacklist: the raw toUserId goes to mApi.delBlacklist and success is reported
        // through onDelBlacklist with its own fixed text.
        mObservableExt.execute(mRxActivity, mApi.delBlacklist(toUserId),
                isShowDialog, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onDelBlacklist("移出黑名单成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * 分享回调
     */
    public void shareSuccess(boolean isShowDialog, String postsId, String type) {
        // Unlike the other write calls, this passes the empty NullEntity itself to the view.
        // Failures go to onError instead of onGetDataError.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(postsId, type), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.shareSuccess(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onError(msg);
                    }
                });
    }


    /**
     * 添加收藏
     */
    public void addCollect(boolean isShowDialog, String token, String postsId) {
        // token and postsId are packed through remoteInterfaceUtil.addCollect. Success is
        // signalled through onAddCollect with a fixed text.
        mObservableExt.execute(mRxActivity, mApi.addCollect(remoteInterfaceUtil.addCollect(token, postsId)), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onAddCollect("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * 移除收藏
     */
    public void delCollect(boolean isShowDialog, String id) {
        // The id is sent as is to mApi.delCollect, with no token and no packing through
        // remoteInterfaceUtil, unlike addCollect.
        mObservableExt.execute(mRxActivity, mApi.delCollect(id), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onAddCollect("取消收藏成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
}
