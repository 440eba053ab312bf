/*
 * Shows a list of circle icons, loading each row's image from the URI string at that position.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.lib.base.BaseListViewAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

/**
 * 选择圈子图标
 */
public class SelectIconAdapter extends BaseListViewAdapter<String> {

    public SelectIconAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_icon, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.select_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each list entry is used directly as the image URI for that row.
        holder.icon.setImageURI(mListData.get(position));
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView icon;
    }
}
