/*
 * Serves a home feed of followed posts. It loads posts, banners and recommended users, and it
 * performs follow, collect, blacklist, like, unlike, delete and share actions. Each method sends
 * one request through mObservableExt.execute and maps success to a HomeFocusIView callback, often
 * with a fixed message. Every request here passes false as the wait flag, so no method uses its
 * wait parameter. The post list, banners, recommended users, follow and delete each have their own
 * error callback. All other actions report failures through onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.RecommendUserBean;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.HomeFocusIView;

import java.util.List;

public class HomeFocusPresenter extends CustomPresenter<HomeFocusIView> {

    public HomeFocusPresenter() {

    }

    /**
     * 关注的帖子
     *
     * @param wait
     * @param page
     * @param limit
     * @param attention
     */
    public void getAttentionPostsList(boolean wait, String attention, String page, String limit) {
        // The parameters are built with remoteInterfaceUtil.getHotPostsList, taking attention
        // first, then page and limit. The list is forwarded with no null check.
        mObservableExt.execute(mRxActivity, mApi.getAttentionPostsList(remoteInterfaceUtil.getHotPostsList(attention, page, limit)), false, new HttpResult<List<PostsListEntity>>() {
            @Override
            public void succeed(List<PostsListEntity> listBean) {
                mView.onGetAttentionPostsList(listBean);
            }

            @Override
            public void error(String code) {
                mView.onGetAttentionPostsListError(code);
            }

        });
    }

    /**
     * 关注用户
     *
     * @param wait
     * @param userId 用户ID
     */
    public void attentionUser(boolean wait, String userId) {
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(userId)), false, new HttpResult<UserAttentionEntity>() {
            @Override
            public void succeed(UserAttentionEntity userAttentionEntity) {
                // The userId captured from the call is returned along with the server's relation,
                // so the view knows which user's follow state to update.
                mView.onAttentionUser(userId,userAttentionEntity.getRelation());

            }

            @Override
            public void error(String code) {
                mView.onAttentionUserError(code);
            }

        });
    }

    /**
     * 获取轮播图
     *
     * @param wait
     * @param type
     * @param position
     */
    public void getBanners(boolean wait, String type, String position) {
        // type and position are packed by remoteInterfaceUtil.getBanners. The banner list is
        // forwarded unchanged.
        mObservableExt.execute(mRxActivity, mApi.getBanners(remoteInterfaceUtil.getBanners(type, position)), false, new HttpResult<List<BannersEntity>>() {
            @Override
            public void succeed(List<BannersEntity> listBean) {
                mView.onGetBanners(listBean);
            }

            @Override
            public void error(String code) {
                mView.onGetBannersError(code);
            }

        });
    }

    /**
     * 添加收藏
     *
     * @param wait
     * @param type
     * @param collect_id 收藏的ID
     */
    public void addCollect(boolean wait, String collect_id, String type) {
        mObservableExt.execute(mRxActivity, mApi.addCollect(remoteInterfaceUtil.addCollect(collect_id, type)), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {

                // Adding a collect sends a fixed message through onAddCollect.
                mView.onAddCollect("操作成功");

            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }

        });
    }

    /**
     * 取消收藏
     *
     * @param wait
     * @param id   收藏的ID
     */
    public void delCollect(boolean wait, String id) {
        mObservableExt.execute(mRxActivity, mApi.delCollect(id), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {

                // Removing a collect also reports through onAddCollect, the same callback
                // addCollect uses. Only the message text differs.
                mView.onAddCollect("取消收藏成功");

            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }

        });
    }

    /**
     * 添加黑名单
     *
     * @param wait
     * @param userId 用户ID
     */
    public void addBlacklist(boolean wait, String userId) {
        // The user ID goes straight to mApi.addBlacklist. Adding and removing report success
        // through separate callbacks, onAddBlacklist and onDelBlacklist.
        mObservableExt.execute(mRxActivity, mApi.addBlacklist(userId), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {

                mView.onAddBlacklist("添加黑名单成功");

            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }

        });
    }

    /**
     * 移出黑名单
     *
     * @param wait
     * @param userId 用户ID
     */
    public void delBlacklist(boolean wait, String userId) {
        mObservableExt.execute(mRxActivity, mApi.delBlacklist(userId), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {

                mView.onDelBlacklist("移出黑名单成功");

            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }

        });
    }

    /**
     * 取消点赞
     *
     * @param wait
     * @param postsId 帖子ID
     */
    public void unlikePosts(boolean wait, String postsId) {
        // Unliking passes postsId straight to mApi.unlikePosts, while likePosts wraps it with
        // remoteInterfaceUtil.likePosts. Neither returns the post ID to the view, only a fixed
        // message.
        mObservableExt.execute(mRxActivity, mApi.unlikePosts(postsId), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {

                mView.onUnlikePosts("操作成功");

            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }

        });
    }

    /**
     * 点赞
     *
     * @param wait
     * @param postsId 帖子ID
     */
    public void likePosts(boolean wait, String postsId) {
        mObservableExt.execute(mRxActivity, mApi.likePosts(remoteInterfaceUtil.likePosts(postsId)), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {

                mView.onLikePosts("操作成功");

            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }

        });
    }

    /**
     * 获取推荐用户
     *
     * @param wait
     */
    public void getRecommendUser(boolean wait) {
        // The request takes no parameters, and the recommended user list is forwarded unchanged.
        mObservableExt.execute(mRxActivity, mApi.getRecommendUser(), false, new HttpResult<List<RecommendUserBean>>() {
            @Override
            public void succeed(List<RecommendUserBean> listBean) {
                mView.onGetRecommendUser(listBean);
            }

            @Override
            public void error(String code) {
                mView.onGetRecommendUserError(code);
            }

        });
    }

    /**
     * 删除帖子
     *
     * @param wait
     * @param postsId 帖子ID
     */
    public void delPosts(boolean wait, String postsId) {
        mObservableExt.execute(mRxActivity, mApi.delPosts(remoteInterfaceUtil.delPosts(postsId)), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {

                // postsId is passed back with the message, so the view knows which post was
                // deleted.
                mView.onDelPosts(postsId,"删除成功");

            }

            @Override
            public void error(String code) {
                mView.onDelPostsError(code);
            }

        });
    }

    /**
     * 分享成功
     * @param wait
     * @param id
     * @param type
     */
    public void shareSuccess(boolean wait, String id, String type) {
        // Success does nothing, so the view hears only about a failed share, through
        // onGetDataError.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(id,type), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }

        });
    }
}
