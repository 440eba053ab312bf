/*
 * Callbacks for managing a circle's topics: loading them, pinning one to the top and deleting one,
 * each with its own error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.TopicEntity;

import java.util.List;

public interface TopicManageIView {
    void onGetCircleTopics(List<TopicEntity> topicEntity);
    void onGetCircleTopicsError(String code);
    void onSetCircleTopicTop(String data);
    void onSetCircleTopicTopError(String code);
    void onDelCircleTopic(String data);
    void onDelCircleTopicError(String code);
}
