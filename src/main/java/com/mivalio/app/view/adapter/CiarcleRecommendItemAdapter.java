/*
 * Builds pager pages of recommended circles, two per page. Each page's data is a list whose first
 * entry fills the left slot and whose second entry, if present, fills the right slot. setCircle
 * binds icon, name and post count and opens CircleDetailsActivity on tap, or hides the slot.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseViewPageAdapter;
import com.base.lib.model.TopicInfoEntity;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情：推荐圈子，每页两个
 */
public class CiarcleRecommendItemAdapter extends BaseViewPageAdapter<ArrayList<TopicInfoEntity.RecommendCircles>> {

    public CiarcleRecommendItemAdapter(Context mContext, List<ArrayList<TopicInfoEntity.RecommendCircles>> mData) {
        super(mContext, mData);
    }

    @Override
    public View newView(int position) {
        // Each page list must hold at least one item, since the first entry is read
        // unconditionally.
        ArrayList<TopicInfoEntity.RecommendCircles> circles = mData.get(position);
        View view = mFrom.inflate(R.layout.item_circle_head_view, null, false);
        setCircle(circles.get(0),
                (RelativeLayout) view.findViewById(R.id.hot_circle_one),
                (SimpleDraweeView) view.findViewById(R.id.circle_icon_1),
                (TextView) view.findViewById(R.id.circle_name_1),
                (TextView) view.findViewById(R.id.circle_des_1));
        // A page with a single circle passes null here, which leaves the right slot hidden.
        setCircle(circles.size() > 1 ? circles.get(1) : null,
                (RelativeLayout) view.findViewById(R.id.hot_circle_twe),
                (SimpleDraweeView) view.findViewById(R.id.circle_icon_2),
                (TextView) view.findViewById(R.id.circle_name_2),
                (TextView) view.findViewById(R.id.circle_des_2));
        return view;
    }

    private void setCircle(final TopicInfoEntity.RecommendCircles circle, RelativeLayout layout,
                           SimpleDraweeView icon, TextView name, TextView des) {
        if (circle == null || StringUtils.isEmpty(circle.getId())) {
            layout.setOnClickListener(null);
            // INVISIBLE keeps the slot's space in the layout, and clearing the listener makes the
            // blank area ignore taps.
            layout.setVisibility(View.INVISIBLE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        icon.setImageURI(circle.getLogo());
        name.setText(circle.getName());
        // Shows e.g. "12条内容" for 12 posts.
        des.setText(circle.getPosts_num() + "条内容");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                        .putExtra("circleType", 1)
                        .putExtra("circleId", circle.getId())
                        .putExtra("circleName", circle.getName()));
            }
        });
    }
}
