/*
 * Callbacks for composing a post: image uploads, circle and topic lists, post submission and a
 * video signature.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.ReleaseSingEntity;
import com.base.lib.model.TopicAllEntity;

import java.util.List;

public interface ReleaseIView {
    /**
     * Both success and error pass back the file, so each result can be matched to the upload it
     * belongs to.
     */
    void onUploadImage(String data,String file);
    void onUploadImageError(String code,String file);
    void onUploadImgBatch(List<String> data);
    void onUploadImgBatchError(String code);
    void onGetAllCircle(List<CircleInfoEntity> circleInfoEntity);
    void onGetAllCircleError(String code);
    void onGetTopicList(List<TopicAllEntity> topicAllEntity);
    void onGetTopicListError(String code);
    void onAddPosts(String data);
    void onAddPostsError(String data);
    void onVideoSign(ReleaseSingEntity releaseSingEntity);


}
