/*
 * A RecyclerView adapter base that puts header views in the first positions and hands every other
 * position to subclass hooks. getItemViewType marks each header with its own type, and
 * onCreateViewHolder turns that type back into the header view. onBindViewHolder shifts positions
 * down by the header count before calling onBindAdvanceViewHolder. Headers are kept as views, not
 * data, so each one is reused as its own holder.
 */
package com.base.lib.view.res;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的 RecyclerView 适配器。
 * 头部排在最前，子类的条目位置从 0 开始（已减去头部数）。
 * 子类的 getItemCount() 返回总条数（含头部）：子类的数据列表为每个头部留一个占位项。
 *
 * @param <VH> 子类条目的 ViewHolder
 * @param <T>  条目数据类型
 */
public abstract class AdvancedAdapter<VH extends AdvancedAdapter.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 头部的 viewType：HEADER_TYPE + 头部下标 */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final List<View> mHeaderViews = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindAdvanceViewHolder(VH holder, int position);

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // A full refresh is needed because the position of every item shifts by one.
        notifyDataSetChanged();
    }

    /**
     * 头部数量
     */
    public int getmHeaderViews() {
        return mHeaderViews.size();
    }

    private boolean isHeader(int position) {
        return position < mHeaderViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // MIN_VALUE plus the index gives each header a distinct negative type that cannot
            // collide with the item type 0. Example: with two headers, positions 0 and 1 get
            // MIN_VALUE and MIN_VALUE + 1, and position 2 gets 0.
            return HEADER_TYPE + position;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For item types this subtraction overflows; for example, 0 - MIN_VALUE stays MIN_VALUE,
        // which is negative and fails the range check.
        int headerIndex = viewType - HEADER_TYPE;
        if (headerIndex >= 0 && headerIndex < mHeaderViews.size()) {
            View header = mHeaderViews.get(headerIndex);
            // A view can have only one parent, so the header is detached from any earlier parent
            // before it is reused.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // 瀑布流中头部占满整行
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                header.setLayoutParams(lp);
            }
            return new HeaderViewHolder(header);
        }
        return onCreateAdvanceViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position)) {
            // Headers need no binding here because they are complete views when created. Example:
            // with two headers, adapter position 2 is bound as data position 0.
            onBindAdvanceViewHolder((VH) holder, position - mHeaderViews.size());
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 条目在数据中的位置（适配器位置减去头部数）
         */
        public abstract int getAdpPosition();
    }
}
