/*
 * Callbacks for a post detail screen: the post, its related info and its comments arrive through
 * the loading callbacks, and like, comment, follow, collect, share and delete actions report their
 * results through the rest.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CommentListEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsInfoDetailsEntity;

import java.util.List;

public interface DynamicDetailsIView {

    // 获取动态信息
    void onGetPostsInfo(PostsInfoDetailsEntity entity);
    void onGetPostsInfoError(String msg);

    // 获取动态相关信息
    void onGetPostsGuanLianInfo(PostsInfoDetailsEntity entity);

    // 获取评论列表
    void onGetPostsCommentList(List<CommentListEntity> entityList);

    // 添加评论
    void onAddPostsComment(String msg);

    // 点赞评论
    void onLikePostsComment(String msg);

    // 用户关注
    void onAttentionUser(String userId,String msg);
    void onAttentionUserError(String msg);

    // 点赞
    void onLikePosts(String msg);

    // 取消点赞
    void onUnlikePosts(String msg);

    // 添加收藏
    void onAddCollect(String msg);

    // 分享
    void shareSuccess(NullEntity entity);

    // 删除帖子
    void onDelPosts(String postsId,String msg);
    /**
     * Post deletion has its own error callback, apart from the generic onError and onGetDataError.
     */
    void onDelPostsError(String msg);

    void onError(String msg);
    void onGetDataError(String msg);
}
