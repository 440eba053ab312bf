/*
 * Binds each free goods entry into item_free_goods: the first image, or a default picture when
 * there are none, then the name, and the price drawn struck through after a yen sign.
 */
package com.mivalio.app.view.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.VipFreeGoodsEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

public class FreeGoodsAdapter extends BaseQuickAdapter<VipFreeGoodsEntity, BaseViewHolder> {

    public FreeGoodsAdapter(@Nullable List<VipFreeGoodsEntity> data) {
        super(R.layout.item_free_goods, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipFreeGoodsEntity item) {

        SimpleDraweeView shop_image = helper.getView(R.id.shop_image);
        TextView goods_price = helper.getView(R.id.goods_price);
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again together with
        // the strike-through.
        goods_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // A null or empty image list falls back to the default image, so a recycled row never
        // keeps another item's picture.
        if (item.getImgs() != null && item.getImgs().size() !=0){
            shop_image.setImageURI(item.getImgs().get(0));
        }else {
            shop_image.setImageResource(R.mipmap.default_image_1);
        }

        helper.setText(R.id.goods_name, item.getName());
        helper.setText(R.id.goods_price, "¥" + item.getPrice());

    }
}
