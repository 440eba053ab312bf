/*
 * Callbacks for the following feed: banners, recommended users and followed posts load with their
 * own errors, and like, collect, follow, blacklist and delete actions report their results.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.RecommendUserBean;

import java.util.List;

public interface HomeFocusIView {

    // 获取banners
    void onGetBanners(List<BannersEntity> entityList);
    void onGetBannersError(String msg);

    // 获取推荐的用户
    void onGetRecommendUser(List<RecommendUserBean> entityList);
    void onGetRecommendUserError(String msg);

    // 获取关注的帖子列表
    void onGetAttentionPostsList(List<PostsListEntity> entityList);
    void onGetAttentionPostsListError(String msg);

    // 点赞
    void onLikePosts(String msg);

    // 取消点赞
    void onUnlikePosts(String msg);

    // 添加收藏
    void onAddCollect(String msg);

    // 用户关注
    void onAttentionUser(String userId,String msg);
    /**
     * Follow failures have a dedicated callback, apart from onGetDataError.
     */
    void onAttentionUserError(String msg);

    // 加入黑名单
    void onAddBlacklist(String msg);

    // 移出黑名单
    void onDelBlacklist(String msg);

    // 删除帖子
    void onDelPosts(String postsId,String msg);
    void onDelPostsError(String msg);

    /**
     * Generic failure callback for the requests that have no dedicated error method.
     */
    void onGetDataError(String msg);
}
