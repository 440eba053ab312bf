/*
 * Makes a "#name" chip for each topic of a post list entry, for display in a flow layout. Each
 * chip is inflated with the page view's shared inflater and sized for its mTopicList. Tapping a
 * chip opens the topic details screen with that topic's id and name.
 */
package com.mivalio.app.view.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.base.lib.model.PostsListEntity;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.circle.CircleTopicDetailsActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class ListTopicTagAdapter extends TagAdapter<PostsListEntity.TopicBean> {
    final DynamicPageView pageView;

    ListTopicTagAdapter(DynamicPageView pageView, List<PostsListEntity.TopicBean> topicBeans) {
        super(topicBeans);
        this.pageView = pageView;
    }

    @Override
    public View getView(FlowLayout flowLayout, int i, PostsListEntity.TopicBean topicBean) {
        // attachToRoot is false, so mTopicList only supplies layout params and the flow layout
        // adds the chip itself.
        View view = this.pageView.mFromInflater.inflate(R.layout.item_dynamic_topic_view, this.pageView.mTopicList, false);
        TextView textView = (TextView) view.findViewById(R.id.topic);
        textView.setText("#" + topicBean.getName());
        // The lambda captures this position's bean, so each chip opens its own topic.
        textView.setOnClickListener(v ->
                this.pageView.mContext.startActivity(new Intent(this.pageView.mContext, CircleTopicDetailsActivity.class)
                        .putExtra("topicId", topicBean.getId())
                        .putExtra("topicName", topicBean.getName())));
        return view;
    }
}
