/*
 * Callbacks for another user's home page: the profile and post list, then the results of
 * collecting, following, hiding their posts, blacklisting, liking, sharing and the admin info
 * lookup.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.AdminEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.model.PostsListEntity;

import java.util.List;

public interface HomeHisIView {

    // 获取他人首页信息
    void onGetHomeHisInfo(OtherUserInfoEntity entity);
    void onGetHomeHisInfoError(String msg);

    // 获取他人帖子列表
    void onGetOtherPostsList(List<PostsListEntity> entityList);

    // 添加收藏
    void onAddCollect(String msg);

    // 用户关注
    void onAttentionUser(String userId);
    /**
     * A successful follow passes only the user id here, while some other screens in this package
     * also pass a message.
     */
    void onAttentionUserError(String msg);

    // 加入屏蔽动态
    void onAddNotSeeDynamic(String msg);

    // 取消屏蔽动态
    void onDelNotSeeDynamic(String msg);

    // 加入黑名单
    void onAddBlacklist(String msg);

    // 移出黑名单
    void onDelBlacklist(String msg);

    // 点赞
    void onLikePosts(String msg);

    // 分享
    void shareSuccess(NullEntity entity);

    // 获取管理员信息
    void onGetAdminInfo(AdminEntity entity);

    /**
     * Two generic failure callbacks are declared, and both take only a message string.
     */
    void onError(String msg);
    void onGetDataError(String msg);
}
