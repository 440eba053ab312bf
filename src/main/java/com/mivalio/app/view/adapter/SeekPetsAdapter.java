/*
 * Fills each pet-list row with a DynamicPageView set to type 4 and bound to the row's entry.
 * Callbacks from that view go to the optional listener with two values: the row's index among data
 * items and the position the view reported.
 */
package com.mivalio.app.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.PetLostListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.DynamicPageView;

import java.util.List;

/**
 * 寻宠列表Adapter
 */

public class SeekPetsAdapter extends BaseQuickAdapter<PetLostListEntity, BaseViewHolder> {

    /**
     * May be null; callbacks are dropped until a listener is set.
     */
    private OnItemAdapterClickListener mListener;

    public SeekPetsAdapter(@Nullable List<PetLostListEntity> data) {
        super(R.layout.item_hot_view, data);
    }


    public void setOnItemAdapterClickListener(OnItemAdapterClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PetLostListEntity item) {
        DynamicPageView mDynamicView = helper.getView(R.id.hot_dynamic);
        mDynamicView.setType(4);
        mDynamicView.setDynamicInfo(item, new DynamicPageView.DynamicListener() {
            @Override
            public void onDynamic(int type, int position, View view) {
                if (mListener != null) {
                    // The row index is worked out at callback time, with headers subtracted, so it
                    // matches the data list even after rows shift.
                    mListener.onClick(view, helper.getAdapterPosition() - getHeaderLayoutCount(), position);
                }
            }
        });
    }


    public interface OnItemAdapterClickListener {
        void onClick(View view, int anc_position, int pos_position);
    }
}
