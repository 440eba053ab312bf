/*
 * Inflates the lottery item layout for each item without binding any field of the item into it.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;

import com.base.lib.model.LotteryBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

public class ServiceLotteryAdapter extends BaseQuickAdapter<LotteryBean,BaseViewHolder> {

    public ServiceLotteryAdapter() {
        // Constructed without a data list, so the adapter starts with no items.
        super(R.layout.item_service_lottery);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LotteryBean item) {
    }
}
