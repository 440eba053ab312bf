/*
 * Shows posts the user liked as thumbnails with their like counts, marking non-image posts with a
 * media icon. Row taps go through the base adapter's child click listener.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.MyLikeEntity;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

public class MyLikeAdapter extends BaseQuickAdapter<MyLikeEntity, BaseViewHolder> {

    public MyLikeAdapter(@Nullable List<MyLikeEntity> data) {
        super(R.layout.item_my_like, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyLikeEntity item) {
        helper.addOnClickListener(R.id.my_like_layout);
        RoundAngleImageView imageView = helper.getView(R.id.post_img);
        // Type "1" hides the media icon and loads the first image, or falls back to the default
        // picture when the list is null or empty. getResource_type() must be non-null.
        if (item.getResource_type().equals("1")) {
            //图片
            helper.setVisible(R.id.icon_media, false);
            if (item.getImgs() != null && item.getImgs().size() != 0) {
                Glide.with(mContext).load(item.getImgs().get(0)).into(imageView);
            } else {
                imageView.setImageResource(R.mipmap.default_image_1);
            }
        } else {
            helper.setVisible(R.id.icon_media, true);
            // For video posts Glide is asked for the frame at 1000000 microseconds (one second),
            // center-cropped, with the default picture as both placeholder and error image.
            Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop().placeholder(R.mipmap.default_image_1).error(R.mipmap.default_image_1)).load(item.getVideo()).into(imageView);
        }
        helper.setText(R.id.like_num, item.getLike_num());
    }
}
