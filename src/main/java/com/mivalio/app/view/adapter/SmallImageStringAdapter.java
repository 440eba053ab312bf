/*
 * Shows selectable images as small tiles. Each tile is loaded from its path with Glide, shows an
 * overlay card when the item is selected, and reports taps with a data index through an
 * ItemListener. The listener is optional and is set through setIteListener.
 */
package com.mivalio.app.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.ImageSelect;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

public class SmallImageStringAdapter extends BaseQuickAdapter<ImageSelect, BaseViewHolder> {

    /**
     * May be null; taps are then ignored.
     */
    private ItemListener mIteListener;


    public SmallImageStringAdapter(@Nullable List<ImageSelect> data) {
        super(R.layout.item_small_image, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImageSelect item) {
        RoundAngleImageView roundAngleImageView = helper.getView(R.id.image);
        // The catch only covers exceptions thrown while the Glide request is set up, and in that
        // case it shows the default image.
        try {
            Glide.with(mContext).load(item.getPath()).into(roundAngleImageView);
        } catch (Exception e) {
            e.printStackTrace();
            ((RoundAngleImageView) helper.getView(R.id.image)).setImageResource(R.mipmap.default_image_1);
        }
        // Visibility is set both ways on every bind, so a recycled tile never keeps the previous
        // item's overlay.
        helper.getView(R.id.card).setVisibility( item.isSelect() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.image).setOnClickListener(view ->{
            if(mIteListener!=null){
                // The position is read at click time and header rows are subtracted to get an
                // index into the data. Example: with one header, adapter position 3 gives data
                // index 2.
                int position = helper.getAdapterPosition()-getHeaderLayoutCount();
                mIteListener.onItem(position);
            }
        });

    }

    public interface ItemListener {
        void onItem(int position);

    }

    public void setIteListener(ItemListener iteListener) {
        mIteListener = iteListener;
    }


}
