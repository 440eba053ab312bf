/*
 * Shows records as rows, each with a time label and a three-column grid of media built by a nested
 * RecordDataAdapter; clicks on grid cells go to the one listener set through setListener, together
 * with the row's data index.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.RecordEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.utils.SystemManager;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<RecordEntity, BaseViewHolder> {

    public RecordAdapter(Context context, @Nullable List<RecordEntity> data) {
        super(R.layout.item_record_view, data);
    }

    public void setListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecordEntity item) {
        helper.setText(R.id.item_time, item.getData());
        RecyclerView image_list = helper.getView(R.id.image_list);

        // A fresh grid layout manager and child adapter are created on each bind, so the grid
        // reflects the current record's list.
        SystemManager.configRecyclerView(image_list, new GridLayoutManager(mContext, 3));
        RecordDataAdapter recordDataAdapter = new RecordDataAdapter(item.getList());
        image_list.setAdapter(recordDataAdapter);
        recordDataAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemClickListener != null) {
                    // Subtracting the header count turns the row's adapter position into its index
                    // in the data list; with one header, the row at adapter position 3 reports
                    // index 2. position is the cell's place inside that row's grid.
                    int index = helper.getAdapterPosition() - getHeaderLayoutCount();
                    mOnItemClickListener.onItemClick(view, position, index);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int index);
    }
}
