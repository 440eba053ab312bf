/*
 * Shows hot circles in a view pager, two per page, one page for each inner list of the adapter's
 * data. For each page, newView inflates a fresh two-slot layout and fills each slot from entry 0
 * or entry 1 of that page's list. A slot whose entry is null or has an empty id is hidden. A
 * tapped slot opens CircleDetailsActivity for its circle.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseViewPageAdapter;
import com.base.lib.model.CircleHotEntity;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CircleHotItemAdapter extends BaseViewPageAdapter<ArrayList<CircleHotEntity>> {

    public CircleHotItemAdapter(Context mContext, List<ArrayList<CircleHotEntity>> mData) {
        super(mContext, mData);
    }

    @Override
    public View newView(int position) {
        // Each page's list must hold at least two elements, because both get(0) and get(1) are
        // read unconditionally. An element may be null, and that slot is then hidden.
        ArrayList<CircleHotEntity> circleHotEntities = mData.get(position);
        View view = mFrom.inflate(R.layout.item_circle_head_view, null, false);
        SimpleDraweeView circleIconOne = view.findViewById(R.id.circle_icon_1);
        SimpleDraweeView circleIconTwo = view.findViewById(R.id.circle_icon_2);
        TextView circleNameOne = view.findViewById(R.id.circle_name_1);
        TextView circleNameTwo = view.findViewById(R.id.circle_name_2);
        TextView circleDesOne = view.findViewById(R.id.circle_des_1);
        TextView circleDesTwo = view.findViewById(R.id.circle_des_2);
        RelativeLayout circleOne = view.findViewById(R.id.hot_circle_one);
        RelativeLayout circleTwo = view.findViewById(R.id.hot_circle_twe);

        CircleHotEntity circleHotEntityOne = circleHotEntities.get(0);
        CircleHotEntity circleHotEntityTwo = circleHotEntities.get(1);

        // INVISIBLE rather than GONE keeps the empty slot's space, so a page with one circle still
        // lays its remaining slot out in the same position. Clearing the listener stops taps on
        // the hidden slot.
        if (circleHotEntityOne == null || StringUtils.isEmpty(circleHotEntityOne.getId())) {
            circleOne.setOnClickListener(null);
            circleOne.setVisibility(View.INVISIBLE);
        } else {
            circleOne.setVisibility(View.VISIBLE);
            circleIconOne.setImageURI(circleHotEntityOne.getLogo());
            circleNameOne.setText(circleHotEntityOne.getName());
            // The post count is shown with a fixed suffix, so 12 posts appear as "12条内容".
            circleDesOne
                    .setText(circleHotEntityOne.getPosts_num() + "条内容");
            circleOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hot circles open the details screen with circleType 1, while the regular
                    // circle list in CircleItemAdapter passes 0.
                    mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                            .putExtra("circleType", 1)
                            .putExtra("circleId", circleHotEntityOne.getId())
                            .putExtra("circleName", circleHotEntityOne.getName()));
                }
            });
        }

        if (circleHotEntityTwo == null || StringUtils.isEmpty(circleHotEntityTwo.getId())) {
            circleTwo.setOnClickListener(null);
            circleTwo.setVisibility(View.INVISIBLE);
        } else {
            circleTwo.setVisibility(View.VISIBLE);
            circleIconTwo.setImageURI(circleHotEntityTwo.getLogo());
            circleNameTwo.setText(circleHotEntityTwo.getName());
            circleDesTwo
                    .setText(circleHotEntityTwo.getPosts_num() + "条内容");
            view.findViewById(R.id.hot_circle_twe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                            .putExtra("circleType", 1)
                            .putExtra("circleId", circleHotEntityTwo.getId())
                            .putExtra("circleName", circleHotEntityTwo.getName()));
                }
            });
        }

        return view;
    }
}
