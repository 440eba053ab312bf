/*
 * Grid adapter for choosing up to nine images to upload: each file path shows as a square
 * thumbnail with a delete button, and while fewer than nine paths exist an extra last cell shows
 * an add button. Deletion is reported through DeleteImage with the cell position. Each view handed
 * out is remembered by position so that getItemVies can return them.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.RoundAngleImageView;
import com.mivalio.app.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 上传图片适配器
 */
public class ReleaseImageAdapter extends BaseListViewAdapter<String> {

    private DeleteImage mDeleteImage;

    /**
     * Last view returned for each position, filled in setView.
     */
    private HashMap<Integer, View> mMapView;

    private int mItemWidth;

    public ReleaseImageAdapter(Context context, List<String> list, DeleteImage deleteImage) {
        super(context, list);
        this.mDeleteImage = deleteImage;

        // Fits three squares per row after 48dp of total spacing: on a 1080px screen at density 3,
        // 48dp is 144px, giving (1080 − 144) / 3 = 312px.
        mItemWidth = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 48.0F)) / 3.0);
        mMapView = new HashMap<>();
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_release_image, parent, false);
            holder = new ViewHolder();
            holder.seekImage = convertView.findViewById(R.id.seek_image);
            holder.addButton = convertView.findViewById(R.id.add_button);
            holder.seekView = convertView.findViewById(R.id.seek_view);
            holder.deleteButton = convertView.findViewById(R.id.delete_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams layoutParams = holder.seekView.getLayoutParams();
        layoutParams.height = mItemWidth;
        layoutParams.width = mItemWidth;
        holder.seekView.setLayoutParams(layoutParams);

        // Only the extra last cell, which exists while fewer than nine paths are listed, shows the
        // add button; every other cell shows an image loaded from its path as a file.
        if (position == getCount() - 1 && mListData.size() < 9) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.seekImage.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.seekImage.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            ImageLoaderProxy.loadImageFromFile(mContext, new File(mListData.get(position)), holder.seekImage);
            holder.deleteButton.setOnClickListener(v -> {
                if (mDeleteImage != null) {
                    // The lambda captures this bind's position, and it is set again each time the
                    // view is rebound.
                    mDeleteImage.onDeleteImage(position);
                }
            });
        }

        mMapView.put(position, convertView);
        return convertView;
    }

    @Override
    public int getCount() {
        if (mListData != null) {
            // A null list gives only the add cell; below nine paths one add cell is counted, and
            // at nine or more none is.
            if (mListData.size() < 9) {
                return mListData.size() + 1;
            } else {
                return mListData.size();
            }
        } else {
            return 1;
        }
    }

    class ViewHolder {

        RoundAngleImageView seekImage;

        RelativeLayout seekView;

        ImageView addButton;

        ImageView deleteButton;
    }

    public View[] getItemVies() {
        // Sized to the path count rather than getCount, so the add cell is left out; positions
        // never bound stay null.
        View[] views = new View[mListData.size()];
        for (int i = 0; i < mListData.size(); i++) {
            if (mMapView.containsKey(i)) {
                views[i] = mMapView.get(i);
            }
        }
        return views;
    }

    public interface DeleteImage {
        void onDeleteImage(int position);
    }

}
