/*
 * Shows video entries in a grid of list items, recycling each inflated view through a ViewHolder
 * stored in its tag. For each position it loads the entry's video address into the rounded image
 * with Glide, fills in the description and today's play count, and puts a rank badge on the first
 * ten positions. A tap on the item frame goes to the listener set through setListener, along with
 * the position.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.HotVideoEntity;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;

import java.util.List;

/**
 * 搜索视频Adapter
 */

public class SearchVideoAdapter extends BaseListViewAdapter<HotVideoEntity.VideoBean> {

    /**
     * May be null; until setListener is called, taps on items do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public SearchVideoAdapter(Context context, List<HotVideoEntity.VideoBean> list) {
        super(context, list);
    }

    public void setListener(OnItemClickListener olistener) {
        this.onItemClickListener = olistener;
    }


    /**
     * Reuses convertView when the list hands one back, so the holder comes only from the tag set
     * when the view was first inflated.
     */
    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_grid, parent, false);
            holder = new ViewHolder();
            holder.videoGrid = convertView.findViewById(R.id.video_grid);
            holder.hotImage = convertView.findViewById(R.id.hot_image);
            holder.imageTag = convertView.findViewById(R.id.image_tag);
            holder.des = convertView.findViewById(R.id.des);
            holder.number = convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext)
                .load(mListData.get(position).getVideo())
                .into(holder.hotImage);

        holder.des.setText(mListData.get(position).getDesc());
        // The play count is added after a fixed label, so a null count shows as the text "null".
        holder.number.setText("今日播放量  "+mListData.get(position).getBrowse_num());
        // Made visible again first because a recycled view may still be hidden from a position of
        // ten or more.
        holder.imageTag.setVisibility(View.VISIBLE);
        // Positions 0 to 9 map to badges ic_rank_1 to ic_rank_10 (position 3 shows ic_rank_4); any
        // later position hides the badge.
        if (position == 0) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_1);
        } else if (position == 1) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_2);
        } else if (position == 2) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_3);
        } else if (position == 3) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_4);
        } else if (position == 4) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_5);
        } else if (position == 5) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_6);
        } else if (position == 6) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_7);
        } else if (position == 7) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_8);
        } else if (position == 8) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_9);
        } else if (position == 9) {
            holder.imageTag.setImageResource(R.mipmap.ic_rank_10);
        } else {
            holder.imageTag.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind and replaces the old one, so a recycled view
        // reports the position it now shows.
        holder.videoGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls wrap the callback as a pair; keep any new work between
                // them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    class ViewHolder {
        RelativeLayout videoGrid;
        RoundAngleImageView hotImage;
        ImageView imageTag;
        TextView des;
        TextView number;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
