/*
 * Binds city video cards in a staggered grid, each showing a video frame loaded by Glide, an
 * address and a description, sized from values that notifyData computes. notifyData must run
 * before rows bind, and again after the data changes, because setImageHeight reads mCardWidth and
 * indexes mCardHeight by each row's data position.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.CityVideoEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.ArrayList;
import java.util.List;

public class CityVideoAdapter extends BaseQuickAdapter<CityVideoEntity, BaseViewHolder> {
    private Context mContext;
    double mCardWidth;
    private List<Integer> mCardHeight;

    public CityVideoAdapter(Context mContext, @Nullable List<CityVideoEntity> data) {
        super(R.layout.item_city_video, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CityVideoEntity item) {

        helper.addOnClickListener(R.id.video_root);
        LinearLayout ll = (LinearLayout) helper.getView(R.id.video_root);
        RoundAngleImageView imageView = (RoundAngleImageView) helper.getView(R.id.video_img);
        // Glide's frame value is in microseconds, so this takes the frame one second into the
        // video; the default image covers both loading and failure.
        RequestOptions options = new RequestOptions().frame(1000000L).centerCrop().placeholder(R.mipmap.default_image_1).error(R.mipmap.default_image_1);
        Glide.with(mContext).setDefaultRequestOptions(options).load(item.getVideo()).into(imageView);
        helper.setText(R.id.video_location,item.getAddress());
        helper.setText(R.id.video_content,item.getDesc());
        // Subtracting the header count turns the adapter position into the item's index in mData,
        // which is how mCardHeight is indexed.
        setImageHeight(ll,helper.getAdapterPosition() - getHeaderLayoutCount());
    }

    public void setImageHeight(View view,int position){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        params.width = (int) mCardWidth;
        params.height = mCardHeight.get(position);

        view.setLayoutParams(params);
    }
    public void notifyData(){
        // Two columns share the screen width less 18dp; for example, a 1080 px screen at 3x
        // density gives (1080 − 54) / 2 = 513 px per card.
        mCardWidth = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext,18f))/2.0;
        mCardHeight = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            // The first card has the smaller divisor and so is taller: with width 513 it is about
            // 1083 px high, while each later card is 513 / 0.6 = 855 px.
            if(i == 0)
                mCardHeight.add((int) (mCardWidth/.47368421052631576));
            else
                mCardHeight.add((int) (mCardWidth/.6));

        }
        notifyDataSetChanged();
    }
}
