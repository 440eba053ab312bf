/*
 * Fills each row of the search results list of users. Each row shows an avatar, a name and an
 * intro, with placeholders when these are empty. A follow button's text, colour, icon and
 * background come from the user's relation value. Tapping the row opens that user's home page,
 * while tapping the follow button only passes the user id to the AllYhListener given at
 * construction.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.UserAllResultEntity;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.home.HomeHisActivity;

import java.util.List;

/**
 * 搜索查看全部：用户
 */
public class CircleAllYhAdapter extends BaseListViewAdapter<UserAllResultEntity> {

    /**
     * May be null. Follow taps are then ignored.
     */
    private AllYhListener mListener;

    public CircleAllYhAdapter(Context context, List<UserAllResultEntity> listData, AllYhListener listener) {
        super(context, listData);
        mListener = listener;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_all_yh, parent, false);
            holder = new ViewHolder();
            holder.item = convertView.findViewById(R.id.yh_item);
            holder.head = convertView.findViewById(R.id.yh_head);
            holder.name = convertView.findViewById(R.id.yh_name);
            holder.intro = convertView.findViewById(R.id.yh_intro);
            holder.attention = convertView.findViewById(R.id.attention);
            holder.opeIcon = convertView.findViewById(R.id.ope_icon);
            holder.opeName = convertView.findViewById(R.id.ope_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserAllResultEntity entity = mListData.get(position);
        holder.head.setImageURI(entity.getAvatar());
        // A null or empty name or intro falls back to placeholder text, so a recycled row never
        // keeps the previous user's text.
        holder.name.setText(StringUtils.isEmpty(entity.getName()) ? "暂无昵称" : entity.getName());
        holder.intro.setText(StringUtils.isEmpty(entity.getIntro()) ? "暂无简介" : entity.getIntro());
        // The listener is rebound on each call, so the row opens the home page of the user at the
        // current position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, HomeHisActivity.class).putExtra("userId", entity.getUser_id()));
            }
        });

        // A missing relation becomes "-1" and lands in the follow branch. "0" shows followed and
        // "1" shows mutual follow. Any other value, for example "2" or "-1", shows the plain
        // follow button. Each branch sets all four of text, colour, icon and background, so
        // nothing carries over from a recycled row.
        String relation = StringUtils.isEmpty(entity.getRelation()) ? "-1" : entity.getRelation();
        if (relation.equals("0")) {//已关注
            holder.opeName.setText("已关注");
            holder.opeName.setTextColor(getColor(R.color.deep_gray));
            holder.opeIcon.setImageResource(R.mipmap.ic_followed);
            holder.attention.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
        } else if (relation.equals("1")) {//互相关注
            holder.opeName.setText("互相关注");
            holder.opeName.setTextColor(getColor(R.color.deep_gray));
            holder.opeIcon.setImageResource(R.mipmap.ic_each);
            holder.attention.setBackgroundResource(R.drawable.base_round_4_f1f4f8);
        } else {//关注
            holder.opeName.setText("关注");
            holder.opeName.setTextColor(Color.parseColor("#2A496B"));
            holder.opeIcon.setImageResource(R.mipmap.ic_add_follwe);
            holder.attention.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
        }
        // The follow button reports only the user id. Sending the follow request and redrawing the
        // row with a new relation are left to the listener.
        holder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAttention(entity.getUser_id());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        View item;
        SimpleDraweeView head;
        TextView name, intro, opeName;
        ImageView opeIcon;
        RelativeLayout attention;
    }

    /**
     * Implemented by the screen that owns the list to act on a follow-button tap for the given
     * user id.
     */
    public interface AllYhListener {
        void onAttention(String userId);
    }
}
