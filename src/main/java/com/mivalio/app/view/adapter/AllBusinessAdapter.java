/*
 * BaseQuickAdapter for a merchant list using the item_all_business row layout. convert hands each
 * merchant to the row's card view, which does all the rendering.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.MerchantListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.PetServeBusinessCardView;

import java.util.List;

public class AllBusinessAdapter extends BaseQuickAdapter<MerchantListEntity, BaseViewHolder> {

    private Context mContext;
    private List<MerchantListEntity> mListDate;



    public AllBusinessAdapter(Context context, @Nullable List<MerchantListEntity> data) {
        super(R.layout.item_all_business, data);
        mContext = context;
        mListDate = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MerchantListEntity item) {

        // The row layout must contain a PetServeBusinessCardView with id card; every field shown
        // comes from setPetServeBusiness.
        PetServeBusinessCardView petServeBusinessCardView = helper.getView(R.id.card);
        petServeBusinessCardView.setPetServeBusiness(item);


    }
}
