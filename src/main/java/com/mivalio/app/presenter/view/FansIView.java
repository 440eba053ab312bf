/*
 * Callbacks for a fan list screen: user lists come back with their page number, plus nearby users,
 * follow results and badge clearing.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.NearbyUserEntity;

import java.util.List;

public interface FansIView {

    // 获取用户列表
    void onGetUser(int page,List<AttentionUserEntity> entityList);
    void onGetUserError(String msg);

    // 获取附近用户列表
    void onGetNearbyUserList(List<NearbyUserEntity> entityList);
    void onGetNearbyListError(String msg);

    // 用户关注
    void onAttentionUser(String userId,String msg);
    void onAttentionUserError(String msg);

    // 清除消息气泡
    void onClearMsgNum(String msg);
}
