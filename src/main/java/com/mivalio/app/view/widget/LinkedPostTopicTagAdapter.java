/*
 * Makes a "#name" chip for each topic of a post detail, for display in a flow layout. Each chip is
 * inflated with an inflater built from the page view's context and sized for the page view's
 * topic_list2. Tapping a chip opens the topic details screen with that topic's id and name.
 */
package com.mivalio.app.view.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.lib.model.PostsInfoDetailsEntity;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.circle.CircleTopicDetailsActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class LinkedPostTopicTagAdapter extends TagAdapter<PostsInfoDetailsEntity.TopicsBean> {
    final DynamicPageView pageView;

    LinkedPostTopicTagAdapter(DynamicPageView pageView, List<PostsInfoDetailsEntity.TopicsBean> topicsBeans) {
        super(topicsBeans);
        this.pageView = pageView;
    }

    @Override
    public View getView(FlowLayout flowLayout, int i, PostsInfoDetailsEntity.TopicsBean topicsBean) {
        // attachToRoot is false, so topic_list2 only supplies layout params and the flow layout
        // adds the chip itself.
        View view = LayoutInflater.from(this.pageView.mContext)
                .inflate(R.layout.item_dynamic_topic_view, this.pageView.topic_list2, false);
        TextView textView = (TextView) view.findViewById(R.id.topic);
        textView.setText("#" + topicsBean.getName());
        // The lambda captures this position's bean, so each chip opens its own topic.
        textView.setOnClickListener(v ->
                this.pageView.mContext.startActivity(new Intent(this.pageView.mContext, CircleTopicDetailsActivity.class)
                        .putExtra("topicId", topicsBean.getId())
                        .putExtra("topicName", topicsBean.getName())));
        return view;
    }
}
