/*
 * Shows a grid or list of menu entries. Each entry's name comes from the list data, and its icon
 * comes from the icon array at the same index.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.mivalio.app.R;

import java.util.List;

/**
 * 我的：菜单表格（图标 + 名称）
 */
public class MyMenuTableAdapter extends BaseListViewAdapter<String> {

    /**
     * Drawable resource ids that line up with the names by position. It may be null.
     */
    private Integer[] mIconRes;

    public MyMenuTableAdapter(Context context, List<String> listData, Integer[] iconRes) {
        super(context, listData);
        mIconRes = iconRes;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_menu_table, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.menu_icon);
            holder.name = convertView.findViewById(R.id.menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Icons are matched to names by index. When the array is null or shorter than the list,
        // setImageResource is skipped for that row. For example, with 5 names and 4 icons, row 4
        // keeps whatever icon its view already had.
        if (mIconRes != null && position < mIconRes.length) {
            holder.icon.setImageResource(mIconRes[position]);
        }
        holder.name.setText(mListData.get(position));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
