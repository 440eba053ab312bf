/*
 * Own-post list loading and deletion each have their own error, and a successful deletion also
 * returns the post id.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.PostsInfoEntity;

import java.util.List;

public interface MyReleaseIView {

    // 获取帖子列表
    void onGetPostsList(List<PostsInfoEntity> entityList);
    void onGetPostsListError(String msg);

    // 删除帖子
    void onDelPosts(String postsId,String msg);
    void onDelPostsError(String msg);
}
