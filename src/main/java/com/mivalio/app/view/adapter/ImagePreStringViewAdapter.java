/*
 * Pages through a list of image URLs for preview, showing each one in a pinch-zoom image view
 * loaded by Glide. Views removed by destroyItem go into a cache, and instantiateItem takes from
 * that cache before creating new ones.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.base.lib.manager.imagepicker.view.PinchImageView;
import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片预览 文件列表
 */
public class ImagePreStringViewAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImageList;

    /**
     * A first-in first-out pool of detached image views; remove() takes the oldest.
     */
    LinkedList<PinchImageView> viewCache = new LinkedList<>();

    public ImagePreStringViewAdapter(Context context, List<String> imageUrlList) {
        mContext = context;
        mImageList = imageUrlList;
    }

    @Override
    public int getCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PinchImageView image;
        if (viewCache.size() > 0) {
            image = viewCache.remove();
            // A reused view is reset before the new image is loaded into it.
            image.reset();
        } else {
            image = new PinchImageView(mContext);
        }
        // If the load fails to start, the error is only printed, and the view is still added and
        // returned.
        try {
            //加载图片
            Glide.with(mContext)
                    .load(mImageList.get(position))
                    .into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view itself, which is what isViewFromObject expects.
        PinchImageView image = (PinchImageView) object;
        container.removeView(image);
        viewCache.add(image);
    }
}
