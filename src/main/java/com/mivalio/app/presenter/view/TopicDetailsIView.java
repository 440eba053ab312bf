/*
 * Callbacks for a topic detail screen: topic info and its posts, liking, adding and collecting
 * posts, with several error callbacks.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.PostsListEntity;
import com.base.lib.model.TopicInfoEntity;

import java.util.List;

public interface TopicDetailsIView {
    void onLikePosts(String data);
    void onAddPostsError(String data);
    void onGetInfoError(String data);
    void onGetTopicInfo(TopicInfoEntity topicInfoEntity);
    void onGetTopicPostsList( List<PostsListEntity> postsListEntity);
    void onGetDataError(String code);
    void onAddPosts(String data);
    void onAddCollect(String data);
}
