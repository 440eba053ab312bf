/*
 * Callbacks for an overview search result, plus following a user and joining a group from it, each
 * with an error path.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.OverviewSearchEntity;

public interface SearchCircleIView {
    void onOverviewSearch(OverviewSearchEntity overviewSearchEntity);
    void onOverviewSearchError(String code);
    void onAttentionUser(String userId,String code);    //关注用户
    void onAttentionUserError(String code);
    void onJoinCompleteGroup(String groupId);   //加入完成的群聊
    void onJoinGroupError(String code);
}
