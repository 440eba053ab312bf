/*
 * ViewPager adapter base where each page is a fresh view from the subclass's newView(position).
 * instantiateItem adds that view to the container and returns the view itself as the page key,
 * which is why isViewFromObject compares by identity. destroyItem removes the view again, and
 * nothing is cached, so a page is rebuilt each time it comes back into range.
 */
package com.base.lib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager 适配器基类，子类实现 newView() 创建每一页
 */
public abstract class BaseViewPageAdapter<T> extends PagerAdapter {

    public Context mContext;

    public List<T> mData;

    public LayoutInflater mFrom;

    public BaseViewPageAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        mFrom = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = newView(position);
        // newView must return a view without a parent, because addView throws
        // IllegalStateException for a view that is already attached elsewhere.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public abstract View newView(int position);
}
