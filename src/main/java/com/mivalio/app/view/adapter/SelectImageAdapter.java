/*
 * Shows image paths as tiles: a null entry becomes the add tile with no delete button, and any
 * other entry is loaded with Glide and given a delete button. Clicks on the delete button and on
 * the image are both registered as child clicks, and the listener tells them apart by view id.
 */
package com.mivalio.app.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

public class SelectImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_select_image, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        RoundAngleImageView imageView = helper.getView(R.id.seek_image);
        // a null entry is the "add image" slot
        if(item == null){
            // Visibility is set in both branches because a recycled holder keeps whatever state
            // its last item left.
            helper.getView(R.id.delete_button).setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.ic_suggest_add);
        }else{
            // default_image_1 is shown while the image loads and again if the load fails.
            Glide.with(mContext).load(item).apply(new RequestOptions()
                    .error(R.mipmap.default_image_1)
                    .placeholder(R.mipmap.default_image_1)).into(imageView);
            helper.getView(R.id.delete_button).setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.delete_button, R.id.seek_image);
    }
}
