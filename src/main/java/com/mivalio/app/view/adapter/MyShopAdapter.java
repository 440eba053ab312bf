/*
 * Shows a list of image addresses, one image per row, each loaded into a SimpleDraweeView. A row's
 * layout is inflated once, and the holder in its tag is reused when the list recycles that row.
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

public class MyShopAdapter extends BaseListViewAdapter<String> {

    public MyShopAdapter(Context mContext, List<String> mListData) {
        super(mContext, mListData);
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled, so the layout is inflated and the image
        // view is cached in a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_view, parent, false);
            holder = new ViewHolder();
            holder.shop_image = (SimpleDraweeView) convertView.findViewById(R.id.shop_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each string in the data list is passed directly as the image URI for its row.
        holder.shop_image.setImageURI(mListData.get(position));
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView shop_image;
    }
}
