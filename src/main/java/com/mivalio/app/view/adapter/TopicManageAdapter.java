/*
 * Lists circle topics for management. Each row shows the topic name with a "#" prefix and a menu
 * icon. Tapping the icon passes the icon view and the row position to the MenuClickListener given
 * at construction, which handles actions such as pinning or deleting.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.TopicEntity;
import com.mivalio.app.R;

import java.util.List;

/**
 * 圈子话题管理：话题名 + 菜单按钮（置顶 / 删除）
 */
public class TopicManageAdapter extends BaseListViewAdapter<TopicEntity> {

    /**
     * May be null, in which case menu taps are ignored.
     */
    private MenuClickListener mListener;

    public TopicManageAdapter(Context context, List<TopicEntity> listData, MenuClickListener listener) {
        super(context, listData);
        mListener = listener;
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_manage, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.topic_name);
            holder.menu = convertView.findViewById(R.id.topic_menu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Adds "#" before the topic name. A topic named "Travel" shows as "#Travel".
        holder.name.setText("#" + mListData.get(position).getName());
        // The listener is replaced on every bind. A recycled row therefore reports its current
        // position, not the one it held before.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Both the tapped icon view and the position are passed, so the listener can
                    // anchor a popup to the icon and find the topic in the list.
                    mListener.onClickMenu(v, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView menu;
    }

    /**
     * Receives the tapped menu icon and the row position when a topic's menu button is pressed.
     */
    public interface MenuClickListener {
        void onClickMenu(View v, int position);
    }
}
