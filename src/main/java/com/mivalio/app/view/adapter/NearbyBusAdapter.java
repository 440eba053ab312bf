/*
 * Binds MerchantListEntity rows into a list of nearby businesses: name, logo, distance in km, and
 * a badge when Last_expense is "1". Tapping the cord view opens BusinessDetailsActivity with the
 * merchant id in the "id" extra.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.base.lib.model.MerchantListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.serve.BusinessDetailsActivity;

import java.util.List;

public class NearbyBusAdapter extends BaseQuickAdapter<MerchantListEntity, BaseViewHolder>{
    /**
     * Context kept for starting the details activity; this field hides the base adapter's own
     * mContext.
     */
    private Context mContext;
    /**
     * Same list reference handed to the base adapter; getItemCount reads its size.
     */
    private List<MerchantListEntity> mListDate;

    public NearbyBusAdapter(Context context, List<MerchantListEntity> data) {
        super(R.layout.item_nearby_business, data);
        mContext = context;
        mListDate=data;
    }
    /**
     * Counts only the list entries, 0 for a null list, so the base adapter's own count is
     * bypassed, including any header, footer or empty rows it would add.
     */
    @Override
    public int getItemCount() {
        return mListDate != null ? mListDate.size() : 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final MerchantListEntity item) {
        helper.setText(R.id.bus_name,item.getShop_name());
        SimpleDraweeView image=helper.getView(R.id.bus_image);
        image.setImageURI(item.getShop_logo());
        helper.setText(R.id.bus_distance,item.getDistance()+"km");
        // The listener is replaced on every bind, so a recycled row opens the merchant it now
        // shows.
        helper.getView(R.id.cord).setOnClickListener(v -> mContext.startActivity(new Intent(mContext, BusinessDetailsActivity.class).putExtra("id",item.getId())));
        // TextUtils.equals accepts a null value, which hides the badge.
        if (TextUtils.equals("1", item.getLast_expense())) {//1最近购买过
            helper.getView(R.id.bus_last).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.bus_last).setVisibility(View.GONE);
        }
    }

}
