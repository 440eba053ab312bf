/*
 * Binds help entries into menu rows showing each entry's title, with taps on the row view
 * registered as child clicks through BaseQuickAdapter.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.ProblemListEntity;
import com.base.lib.view.HorizontalMenuItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

public class ServiceAdapter extends BaseQuickAdapter<ProblemListEntity, BaseViewHolder> {
    public ServiceAdapter(@Nullable List<ProblemListEntity> data) {
        super(R.layout.item_service, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProblemListEntity item) {

        // The title is set through the custom menu view's own setter instead of a helper text
        // call.
        HorizontalMenuItemView itemView = helper.getView(R.id.item_service_view);
        itemView.setName(item.getTitle());
        // The click reaches the adapter's child-click listener, which gets the position and the
        // view id item_service_view.
        helper.addOnClickListener(R.id.item_service_view);
    }
}
