/* Stand-in for yanzhenjie SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), not served for androidx:
 * the adapter a SwipeMenuRecyclerView really shows: the app's adapter, each item view put into a SwipeMenuLayout
 * (the holder's itemView becomes that row) whose menus the creator fills for the item's view type on each bind. */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
class SwipeAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static Field sItemViewField;

    private final SwipeMenuRecyclerView mRecyclerView;
    private final RecyclerView.Adapter mAdapter;
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    SwipeAdapterWrapper(SwipeMenuRecyclerView recyclerView, RecyclerView.Adapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        setHasStableIds(adapter.hasStableIds());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
        View content = holder.itemView;
        // This stub wraps every item view in a swipe row, even when the recycler view has no menu
        // creator; the library returns the holder unwrapped in that case.
        SwipeMenuLayout row = new SwipeMenuLayout(parent.getContext(), content);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        row.setLayoutParams(new RecyclerView.LayoutParams(
                contentParams == null ? ViewGroup.LayoutParams.MATCH_PARENT : contentParams.width,
                contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height));
        if (contentParams == null) {
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        try {
            if (sItemViewField == null) {
                Field field = RecyclerView.ViewHolder.class.getDeclaredField("itemView");
                field.setAccessible(true);
                sItemViewField = field;
            }
            sItemViewField.set(holder, row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot put the item view into its swipe row", e);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        bindMenus(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        mAdapter.onBindViewHolder(holder, position, payloads);
        bindMenus(holder);
    }

    private void bindMenus(RecyclerView.ViewHolder holder) {
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        SwipeMenuCreator creator = mRecyclerView.getSwipeMenuCreator();
        if (creator != null) {
            creator.onCreateMenu(leftMenu, rightMenu, holder.getItemViewType());
        }
        ((SwipeMenuLayout) holder.itemView).bindMenus(leftMenu, rightMenu, holder, mRecyclerView);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.registerAdapterDataObserver(mObserver);
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
        mAdapter.unregisterAdapterDataObserver(mObserver);
    }
}
