/*
 * Adapter base for ListView and GridView that keeps the context, the caller's list and a
 * LayoutInflater. It reports the list size as the count and passes every getView call to the
 * subclass's setView. The list is held by reference, so callers change it in place and then notify
 * the adapter.
 */
package com.base.lib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * ListView / GridView 适配器基类，子类实现 setView()
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    public Context mContext;

    public List<T> mListData;

    public LayoutInflater mFrom;

    public BaseListViewAdapter(Context context, List<T> listData) {
        mContext = context;
        mListData = listData;
        mFrom = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows nothing instead of failing.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setView(position, convertView, parent);
    }

    public abstract View setView(int position, View convertView, ViewGroup parent);

    public int getColor(int colorRes) {
        return ContextCompat.getColor(mContext, colorRes);
    }
}
