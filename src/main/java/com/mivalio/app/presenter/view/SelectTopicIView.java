/*
 * Receives the topic list to choose from, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.TopicAllEntity;

import java.util.List;

public interface SelectTopicIView {
    void onGetTopicList(List<TopicAllEntity> topicAllEntity);
    void onGetTopicListError(String code);
}
