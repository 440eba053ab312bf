/*
 * Callbacks for the nearby tab: user settings, nearby circles, posts and users, lost-pet notices,
 * and the follow and like results.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NearbyCircleEntity;
import com.base.lib.model.NearbyPostsEntity;
import com.base.lib.model.NearbyUserEntity;
import com.base.lib.model.PetLostListEntity;
import com.base.lib.model.SettingEntity;

import java.util.List;

public interface HomeNearIView {

    // 获取用户设置
    void onGetSetting(SettingEntity entity);

    // 获取附近圈子列表
    void onGetNearbyCircleList(List<NearbyCircleEntity> entityList);

    // 获取附近帖子列表
    void onGetNearbyPostsList(List<NearbyPostsEntity> entityList);

    // 获取附近用户列表
    void onGetNearbyUserList(List<NearbyUserEntity> entityList);

    // 获取寻宠列表
    void onGetPetLostList(List<PetLostListEntity> entityList);

    // 用户关注
    void onAttentionUser(String userId,String msg);
    /**
     * A successful follow passes the user id with the message, and follow failures report here.
     */
    void onAttentionUserError(String msg);

    // 点赞
    void onLikePosts(String msg);

    /**
     * Nearby list loading has its own error callback, separate from the generic onGetDataError
     * below.
     */
    void onGetNearbyListError(String msg);
    void onGetDataError(String msg);
}
