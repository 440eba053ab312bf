/*
 * Callbacks for the hot feed: two banner sets and the hot post list, then the results of like,
 * collect, share, follow, blacklist and delete actions.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsListEntity;

import java.util.List;

public interface HomeHotIView {

    // 获取banners
    void onGetBanners(List<BannersEntity> entityList);
    // 获取banners2
    void onGetBanners2(List<BannersEntity> entityList);

    // 获取热门的帖子列表
    void onGetHotPostsList(List<PostsListEntity> entityList);

    // 点赞
    void onLikePosts(String msg);

    // 取消点赞
    void onUnlikePosts(String msg);

    // 添加收藏
    void onAddCollect(String msg);

    // 分享
    void shareSuccess(NullEntity entity);

    // 用户关注
    void onAttentionUser(String userId);
    void onAttentionUserError(String msg);

    // 加入黑名单
    void onAddBlacklist(String msg);

    // 移出黑名单
    void onDelBlacklist(String msg);

    // 删除帖子
    void onDelPosts(String postsId,String msg);
    void onDelPostsError(String msg);

    /**
     * Besides the dedicated follow and delete errors, these two generic callbacks carry only a
     * message string.
     */
    void onError(String msg);
    void onGetDataError(String msg);
}
