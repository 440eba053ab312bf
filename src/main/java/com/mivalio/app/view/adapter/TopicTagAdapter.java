/*
 * Builds the topic tags shown in a flow layout, using the inflater of the owning
 * HomeHotPageAdapter. Each tag is a "#name" label that, when tapped, opens the topic detail screen
 * with the topic's id and name.
 */
package com.mivalio.app.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.base.lib.model.PostsListEntity;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.circle.CircleTopicDetailsActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

class TopicTagAdapter extends TagAdapter<PostsListEntity.TopicBean> {
    final HomeHotPageAdapter adapter;
    final TagFlowLayout topicList;

    TopicTagAdapter(HomeHotPageAdapter adapter, List<PostsListEntity.TopicBean> topics, TagFlowLayout topicList) {
        super(topics);
        this.adapter = adapter;
        this.topicList = topicList;
    }
    @Override
    public View getView(FlowLayout parent, int position, final PostsListEntity.TopicBean info) {
        // Inflates against topicList without attaching, so the layout params come from the flow
        // layout while the tag layout adds the view itself.
        View view = adapter.mFromInflater.inflate(R.layout.item_dynamic_topic_view, topicList, false);
        TextView tv_content = view.findViewById(R.id.topic);
        tv_content.setText("#"+info.getName());
        // The context for the new activity comes from the inflater, so no separate context is
        // stored.
        tv_content.setOnClickListener(v -> adapter.mFromInflater.getContext().startActivity(new Intent(adapter.mFromInflater.getContext(), CircleTopicDetailsActivity.class).putExtra("topicId", info.getId())
                .putExtra("topicName",info.getName())));
        return view;
    }
}
