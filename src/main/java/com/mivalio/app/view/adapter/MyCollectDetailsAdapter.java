/*
 * Shows each saved item of a collection as a thumbnail loaded with Glide, plus a media marker that
 * appears only for non-image items. Row taps are forwarded through the base adapter's child click
 * listener.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;

import com.base.lib.model.CollectEntity;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

public class MyCollectDetailsAdapter extends BaseQuickAdapter<CollectEntity, BaseViewHolder> {
    public MyCollectDetailsAdapter(List<CollectEntity> data) {
        super(R.layout.item_collect_des_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CollectEntity item) {
        helper.addOnClickListener(R.id.collect_des_rl);
        RoundAngleImageView imageView = helper.getView(R.id.simple_view);
        // Type "1" loads the first image only when the list is non-empty, so an empty list leaves
        // whatever the recycled view last showed. Other types load the video address and show the
        // marker. getResource_type() must be non-null.
        if (item.getResource_type().equals("1")) {
            //图片
            if (item.getImgs() != null && item.getImgs().size() != 0) {
                Glide.with(mContext).load(item.getImgs().get(0)).into(imageView);
            }
            helper.setVisible(R.id.media_view, false);
        } else {
            Glide.with(mContext).load(item.getVideo()).into(imageView);
            helper.setVisible(R.id.media_view, true);
        }
    }
}
