/*
 * Lists groups on a search's "see all" page, each with a join button that reports the group id and
 * row position to the listener given at construction. Rows reuse their views through a ViewHolder
 * kept in the view tag.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.GroupAllResultEntity;
import com.mivalio.app.R;

import java.util.List;

/**
 * 搜索查看全部：群聊
 */
public class CircleAllQlAdapter extends BaseListViewAdapter<GroupAllResultEntity> {

    /**
     * May be null, in which case join taps are ignored.
     */
    private AllQLListener mListener;

    public CircleAllQlAdapter(Context context, List<GroupAllResultEntity> listData, AllQLListener listener) {
        super(context, listData);
        mListener = listener;
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_all_ql, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.ql_name);
            holder.join = convertView.findViewById(R.id.ql_join);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupAllResultEntity entity = mListData.get(position);
        holder.name.setText(entity.getName());
        // The label is reset on every bind, so a recycled row never keeps text from a previous
        // use.
        holder.join.setText("加入");
        // Replaced on every bind so that a recycled row reports the entity and position it shows
        // now.
        holder.join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onJoinGroup(entity.getId(), position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name, join;
    }

    public interface AllQLListener {
        void onJoinGroup(String groupId, int position);
    }
}
