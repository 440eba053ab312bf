/*
 * Callbacks for combined search results over users, circles and groups, and for following a user
 * or joining a group from them.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CircleAllResultEntity;
import com.base.lib.model.GroupAllResultEntity;
import com.base.lib.model.UserAllResultEntity;

import java.util.List;

public interface SearchAllResultIView {
    void onSearchUser(List<UserAllResultEntity> userAllResultEntity);
    void onSearchCircle(List<CircleAllResultEntity> circleAllResultEntity);
    void onSearchCircleError(String code);
    void onSearchGroup( List<GroupAllResultEntity> groupAllResultEntity);
    /**
     * Carries the user id with the code so the result can be tied to that user.
     */
    void onAttentionUser(String userId,String code);    //关注用户
    void onAttentionUserError(String code);
    void onJoinCompleteGroup(String groupId);   //加入完成的群聊
    void onJoinGroupError(String code);
}
