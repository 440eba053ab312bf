/*
 * Receives user search results, recommended users and follow outcomes, each paired with a failure
 * callback that takes a message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.RecommendUserBean;
import com.base.lib.model.UserAllResultEntity;

import java.util.List;

public interface AddFriendIView {
    void onSearchUser(List<UserAllResultEntity> entity);
    void onSearchCircleError(String msg);

    void onGetRecommendUser(List<RecommendUserBean> entity);
    void onGetDataError(String msg);

    void onAttentionUser(String attention_id, String is_attention);
    void onAttentionUserError(String msg);
}
