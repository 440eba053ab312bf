/*
 * ViewPager that pages through images: setImageAdapter(List) wraps the URLs in
 * PictureViewPagerAdapter, whose newView builds a PhotoView per page and asks ImageLoaderProxy to
 * load that page's URL into it, while the other overload accepts any BaseViewPageAdapter. Both
 * touch entry points catch IllegalArgumentException from ViewPager so a failing gesture is printed
 * instead of thrown.
 */
package com.base.lib.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.base.BaseViewPageAdapter;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.view.image.photoview.PhotoView;

import java.util.List;

public class ImageShowView extends ViewPager {


    protected Context mContext;
    protected BaseViewPageAdapter mAdapter;


    public ImageShowView(@NonNull Context context) {
        super(context);
        init();
    }

    public ImageShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mContext = getContext();
    }

    /**
     * Inner adapter over a list of URL strings; a page position indexes that list directly.
     */
    public class PictureViewPagerAdapter extends BaseViewPageAdapter<String> {
        public PictureViewPagerAdapter(Context mContext, List<String> mData) {
            super(mContext, mData);
        }

        @Override
        public View newView(int position) {
            PhotoView photoView = new PhotoView(mContext);
            ImageLoaderProxy.loadImageFromUrl(mContext, mData.get(position), photoView);
            return photoView;
        }
        /**
         * Empties the data list the adapter reads its URLs from.
         */
        public void clean() {
            mData.clear();
        }
    }



    // IllegalArgumentException from touch handling is swallowed and the event reported as unhandled
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returning false here leaves the touch stream with the child views instead of the pager
     * claiming it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Replaces any earlier adapter; the new one is also kept in mAdapter.
     */
    public void setImageAdapter(List<String> mData) {
        mAdapter = new PictureViewPagerAdapter(mContext, mData);
        setAdapter(mAdapter);
    }

    public void setImageAdapter(BaseViewPageAdapter adapter) {
        mAdapter = adapter;
        setAdapter(mAdapter);
    }
}
