/*
 * Renders group-goods items through BaseQuickAdapter, which inflates item_group_view for each row
 * and calls convert with that row's item. convert shows the first image, the name and the
 * description, and picks the shown price from is_discount. When is_discount is "1", a tag and a
 * struck-through original price are also shown.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.lib.model.MerchantInfoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

public class AllGroupAdapter extends BaseQuickAdapter<MerchantInfoEntity.GroupGoodsEntity, BaseViewHolder> {

    private Context mContext;
    private OnItemAdapterClickListener mListener;
    private List<MerchantInfoEntity.GroupGoodsEntity> mListDate;

    public AllGroupAdapter(Context context, List<MerchantInfoEntity.GroupGoodsEntity> list) {
        super(R.layout.item_group_view, list);
        this.mContext = context;
        this.mListDate = list;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final MerchantInfoEntity.GroupGoodsEntity groupGoodsEntity) {
        // Stays at its initial value when imgs is null or empty; otherwise the first image is
        // used.
        String logo = "";
        if (groupGoodsEntity.getImgs() != null && groupGoodsEntity.getImgs().size() != 0) {
            logo = groupGoodsEntity.getImgs().get(0);
        }
        TextView originalPrice = helper.getView(R.id.original_price);
        SimpleDraweeView image = helper.getView(R.id.image);
        ImageView yhTag = helper.getView(R.id.yh_tag);
        image.setImageURI(logo);
        helper.setText(R.id.content, groupGoodsEntity.getDesc());
        helper.setText(R.id.name, groupGoodsEntity.getName());
        // is_discount "0" shows price and any other value shows money; e.g. "1" with price 100 and
        // money 80 shows "¥80" here and "¥100" struck through below.
        helper.setText(R.id.price, "¥" + (groupGoodsEntity.getIs_discount().equals("0") ? groupGoodsEntity.getPrice() : groupGoodsEntity.getMoney()));
        if (groupGoodsEntity.getIs_discount().equals("1")) {
            yhTag.setVisibility(View.VISIBLE);
            originalPrice.setVisibility(View.VISIBLE);
            // setFlags replaces all of the paint's flags with the strike-through flag alone.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.setText("¥" + groupGoodsEntity.getPrice());
        } else {
            // Both views are hidden explicitly because a recycled row may still show them from a
            // discounted item.
            yhTag.setVisibility(View.GONE);
            originalPrice.setVisibility(View.GONE);
        }

    }

    /**
     * Callback that receives the clicked row's adapter position.
     */
    public interface OnItemAdapterClickListener {
        void onItemClick(int position);
    }

}
