/*
 * Callbacks a video-player presenter delivers to its screen: post details, recommended and city
 * video lists, and the result messages of commenting, following, liking, unliking, collecting and
 * sharing. onAttentionUser carries the target id together with the returned relation, so the view
 * can update that user's follow state.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CityVideoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.RecommendVideoEntity;

import java.util.List;

public interface VodPlayerIView {
    void onGetPostsInfo(PostsInfoDetailsEntity entity);
    void onGetPostsInfoError(String msg);
    void onGetRecommendVideoList(List<RecommendVideoEntity> list);
    void onGetCityVideoList(List<CityVideoEntity> list);
    void onAddPostsComment(String msg);
    void onAttentionUser(String attentionId, String relation);
    void onAttentionUserError(String msg);
    void onLikePosts(String msg);
    void onUnlikePosts(String msg);
    void onAddCollect(String msg);
    void shareSuccess(NullEntity entity);
    void onGetDataError(String msg);
}
