/*
 * Binds service categories into rows with an image loaded by Glide, a name and a description. Taps
 * on the bath_type view are registered as child clicks through BaseQuickAdapter.
 */
package com.mivalio.app.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.ServiceCategoryEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

public class ServiceCategoriesAdapter extends BaseQuickAdapter<ServiceCategoryEntity, BaseViewHolder> {
    public ServiceCategoriesAdapter(@Nullable List<ServiceCategoryEntity> data) {
        super(R.layout.item_service_categories, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ServiceCategoryEntity item) {
        // The listener receives the view id bath_type together with the row position.
        helper.addOnClickListener(R.id.bath_type);

        ImageView imageView = helper.getView(R.id.category_img);
        // Unlike the other image adapters, no placeholder or error image is set, so the view stays
        // empty while loading or after a failure.
        Glide.with(mContext).load(item.getImg()).into(imageView);

        helper.setText(R.id.category_name, item.getName());
        helper.setText(R.id.category_des, item.getDesc());
    }
}
