/*
 * Fills each row of the search results list of circles. A row's layout is inflated and its child
 * views are looked up only when no recycled row is supplied. They are cached in a ViewHolder kept
 * as the row's tag, so later binds only set the logo, name and description and attach a click that
 * opens the circle's detail page.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.CircleAllResultEntity;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;

import java.util.List;

/**
 * 搜索查看全部：圈子
 */
public class CircleAllQzAdapter extends BaseListViewAdapter<CircleAllResultEntity> {

    public CircleAllQzAdapter(Context context, List<CircleAllResultEntity> listData) {
        super(context, listData);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its views are found once. Otherwise the holder stored in the tag is reused, which
        // skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_all_qz, parent, false);
            holder = new ViewHolder();
            holder.item = convertView.findViewById(R.id.qz_item);
            holder.head = convertView.findViewById(R.id.qz_head);
            holder.name = convertView.findViewById(R.id.qz_name);
            holder.desc = convertView.findViewById(R.id.qz_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CircleAllResultEntity entity = mListData.get(position);
        holder.head.setImageURI(entity.getLogo());
        holder.name.setText(entity.getName());
        // A null or empty description shows the placeholder text instead of leaving the line
        // blank.
        holder.desc.setText(StringUtils.isEmpty(entity.getDesc()) ? "暂无简介" : entity.getDesc());
        // The listener is set again on every bind. A recycled row therefore opens the circle now
        // at this position, not the one it showed before.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives circleType 1 plus this circle's id and name as extras.
                mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                        .putExtra("circleType", 1)
                        .putExtra("circleId", entity.getId())
                        .putExtra("circleName", entity.getName()));
            }
        });
        return convertView;
    }

    class ViewHolder {
        View item;
        SimpleDraweeView head;
        TextView name, desc;
    }
}
