/*
 * Binds the horizontal list of product SKUs. Each item shows its first image, a comma-joined name
 * built from its property values, and either its member or regular price. A border marks the item
 * whose isSelect() is true. setVip switches every row between the two prices.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.PropertiesBeanX;
import com.base.lib.model.SkusBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

/**
 * 商品详情：规格（SKU）横向列表，选中的加边框
 */
public class SpecificationAdapter extends BaseQuickAdapter<SkusBean, BaseViewHolder> {

    /**
     * Chooses which price field is displayed: the member price when true, the regular price when
     * false.
     */
    private boolean mVip;

    public SpecificationAdapter(Context context, @Nullable List<SkusBean> data) {
        super(R.layout.item_specification, data);
        mContext = context;
    }

    /**
     * Refreshes every visible row so the price text switches to the new price type at once.
     */
    public void setVip(boolean vip) {
        mVip = vip;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SkusBean item) {
        SimpleDraweeView image = helper.getView(R.id.spec_image);
        // Only the first image is shown. A missing or empty image list sets an empty URI so a
        // recycled row does not keep another SKU's picture.
        if (item.getImgs() != null && item.getImgs().size() > 0) {
            image.setImageURI(item.getImgs().get(0));
        } else {
            image.setImageURI("");
        }

        // Joins the property values with commas and no spaces. For example, values "Red" and "XL"
        // give "Red,XL". A null property list gives an empty name.
        StringBuilder name = new StringBuilder();
        List<PropertiesBeanX> properties = item.getProperties();
        if (properties != null) {
            for (int i = 0; i < properties.size(); i++) {
                if (i > 0) {
                    name.append(",");
                }
                name.append(properties.get(i).getProperty_val());
            }
        }
        TextView specName = helper.getView(R.id.spec_name);
        specName.setText(name.toString());
        // The chosen price is prefixed with "¥". A member price of 99 shows as "¥99".
        helper.setText(R.id.spec_price, "¥" + (mVip ? item.getVip_price() : item.getPrice()));

        // Both branches set the background and the text colour, so a recycled view always matches
        // the current selection flag.
        if (item.isSelect()) {
            helper.getView(R.id.spec_layout).setBackgroundResource(R.drawable.base_frame_1_0c1f34);
            specName.setTextColor(Color.parseColor("#0C1F34"));
        } else {
            helper.getView(R.id.spec_layout).setBackgroundColor(Color.parseColor("#EEEEEE"));
            specName.setTextColor(Color.parseColor("#999999"));
        }
    }
}
