/*
 * Hands a nullable list of DataBean entries to BaseQuickAdapter, which inflates item_list_people
 * for each row and calls convert with that row's item.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.indexList.DataBean;

import java.util.List;

public class BlacklistUserAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public BlacklistUserAdapter( @Nullable List<DataBean> data) {
        super(R.layout.item_list_people, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DataBean item) {
    }
}
