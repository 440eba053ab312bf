/*
 * Backs the hot-posts feed. It loads the feed and two banner lists and sends the actions a feed
 * item offers: like, unlike, favourite, blacklist, follow, delete and share reporting. Every
 * method follows one pattern: build the request, through remoteInterfaceUtil where the parameters
 * need packing; run it with mObservableExt.execute on mRxActivity; and route the succeed or error
 * of an HttpResult to one HomeHotIView callback. No fields are declared, so the calls do not
 * depend on one another's order. Replies without data give the view a fixed text, and a delete
 * also hands back the post id.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.HomeHotIView;

import java.util.List;

public class HomeHotPresenter extends CustomPresenter<HomeHotIView> {
    /**
     * remoteInterfaceUtil packs token, type and lastId, and lastId is forwarded exactly as given.
     * The list of PostsListEntity goes unchanged to onGetHotPostsList, and failures go to
     * onGetDataError.
     */
    public void getHotPostsList(boolean isShowDialog, String token, String type, String lastId) {
        mObservableExt.execute(mRxActivity, mApi.getHotPostsList(remoteInterfaceUtil.getHotPostsList(token, type, lastId)),
                isShowDialog,
                new HttpResult<List<PostsListEntity>>() {
                    @Override
                    public void succeed(List<PostsListEntity> result) {
                        mView.onGetHotPostsList(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * The same likePosts endpoint is called whatever is_like holds; is_like only chooses the text
     * passed to onLikePosts. For example, "0" yields the like-success text, and "1" or any other
     * value yields the cancel-like text.
     */
    public void likePosts(boolean isShowDialog, String postId, final String is_like) {
        mObservableExt.execute(mRxActivity, mApi.likePosts(remoteInterfaceUtil.likePosts(postId)),
                isShowDialog, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        // is_like must be non-null. The comparison runs only inside the success
                        // callback, so a null value would throw there, after the request has
                        // already been sent.
                        if (is_like.equals("0")) {
                            mView.onLikePosts("点赞成功");
                        } else {
                            mView.onLikePosts("取消点赞成功");
                        }
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * 添加收藏
     */
    public void addCollect(boolean isShowDialog, String token, String postsId) {
        // Packs token and postsId through remoteInterfaceUtil.addCollect, and success reaches
        // onAddCollect as a fixed text.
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
        // Only the raw id is sent to mApi.delCollect, with no token, unlike addCollect.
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


    /**
     * 添加黑名单
     */
    public void addBlacklist(boolean isShowDialog, String toUserId) {
        // The target user id goes directly to mApi.addBlacklist, and the view is told through
        // onAddBlacklist with a fixed text.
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
        // Sends the raw toUserId to mApi.delBlacklist and reports success through onDelBlacklist
        // with a fixed text.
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
     * 关注用户
     */
    public void attentionUser(boolean isShowDialog, String toUserId) {
        // Only the relation field of the reply reaches onAttentionUser. Errors go to the separate
        // onAttentionUserError, so the view can handle a failed follow apart from other failures.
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
     * 取消点赞
     */
    public void unlikePosts(boolean isShowDialog, String postId) {
        // Uses the dedicated unlikePosts endpoint with the raw postId, whereas likePosts packs its
        // id through remoteInterfaceUtil. The view hears of success through onUnlikePosts with a
        // fixed text.
        mObservableExt.execute(mRxActivity, mApi.unlikePosts(postId),
                isShowDialog, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onUnlikePosts("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * 删除帖子
     */
    public void delPosts(boolean isShowDialog, String id) {
        // id is captured by the anonymous callback, which Java 8 and later allow for effectively
        // final parameters. It is handed back with the text, so onDelPosts can locate the removed
        // post. Failures use the dedicated onDelPostsError.
        mObservableExt.execute(mRxActivity, mApi.delPosts(remoteInterfaceUtil.delPosts(id)), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onDelPosts(id, "删除成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onDelPostsError(msg);
                    }
                });
    }


    /**
     * 分享回调
     */
    public void shareSuccess(boolean isShowDialog, String postsId, String type) {
        // Passes the empty NullEntity reply itself to shareSuccess. Failures go to onError rather
        // than onGetDataError.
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


    public void getBanners(boolean isShowDialog, String token, String position) {
        // remoteInterfaceUtil packs token and position. The list of BannersEntity goes to
        // onGetBanners.
        mObservableExt.execute(mRxActivity, mApi.getBanners(remoteInterfaceUtil.getBanners(token, position)),
                false,
                new HttpResult<List<BannersEntity>>() {
                    @Override
                    public void succeed(List<BannersEntity> result) {
                        mView.onGetBanners(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }

    public void getBanners2(boolean isShowDialog, String token, String position) {
        // Sends the same banner request as getBanners but delivers the list to onGetBanners2, so
        // two banner lists loaded for different positions arrive through separate callbacks.
        mObservableExt.execute(mRxActivity, mApi.getBanners(remoteInterfaceUtil.getBanners(token, position)),
                false,
                new HttpResult<List<BannersEntity>>() {
                    @Override
                    public void succeed(List<BannersEntity> result) {
                        mView.onGetBanners2(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
}
