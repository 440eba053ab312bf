/*
 * Pager adapter for the full-size preview: each page is a PinchImageView showing the media path at
 * that position through Glide. destroyItem parks removed views in mViewCache, and instantiateItem
 * takes from that cache before creating a new view, so views are reused rather than built for
 * every page.
 */
package com.base.lib.manager.imagepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.base.lib.manager.imagepicker.data.MediaFile;
import com.base.lib.manager.imagepicker.view.PinchImageView;
import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片预览页的大图适配器（视频显示首帧），翻出屏幕的图片控件缓存复用
 */
public class ImagePreViewAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<MediaFile> mMediaFileList;
    private final LinkedList<PinchImageView> mViewCache = new LinkedList<>();

    public ImagePreViewAdapter(Context context, List<MediaFile> mediaFileList) {
        mContext = context;
        mMediaFileList = mediaFileList;
    }

    @Override
    public int getCount() {
        return mMediaFileList == null ? 0 : mMediaFileList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PinchImageView imageView;
        if (mViewCache.size() > 0) {
            // remove() takes the head of the queue, and reset() is called so a reused view does
            // not keep another page's zoom.
            imageView = mViewCache.remove();
            imageView.reset();
        } else {
            imageView = new PinchImageView(mContext);
        }
        // Loading into a reused view replaces Glide's earlier request on that view, so an image
        // from its previous page does not arrive late.
        Glide.with(mContext).load(mMediaFileList.get(position).getPath()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PinchImageView imageView = (PinchImageView) object;
        container.removeView(imageView);
        // The cast holds because instantiateItem only ever returns a PinchImageView.
        mViewCache.add(imageView);
    }
}
