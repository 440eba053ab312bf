/*
 * Lists shop goods as rows with the first product image, the name, and a price that combines a
 * points amount with a cash amount. Tapping the submit view opens ConfirmBusOrderActivity with the
 * item's id and type; tapping the whole row opens GoodDetailsActivity with the id. The click
 * listeners capture the bound entity, so each row opens the item it currently shows.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.GoodItemBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.serve.ConfirmBusOrderActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;

import java.util.List;

public class SignShopAdapter extends BaseListViewAdapter<GoodItemBean> {

    /**
     * Holds the same Context passed to the base adapter; it is used here to start activities.
     */
    private Context context;

    public SignShopAdapter(Context mContext, List<GoodItemBean> listData) {
        super(mContext, listData);
        this.context = mContext;
    }

    @Override
    public View setView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        GoodItemBean bean = getItem(position);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_shop, parent, false);
            holder = new ViewHolder();
            holder.shopImage = view.findViewById(R.id.shop_image);
            holder.name_tv = view.findViewById(R.id.name_tv);
            holder.price_tv = view.findViewById(R.id.price_tv);
            holder.submit_tv = view.findViewById(R.id.submit_tv);
            holder.all_ll = view.findViewById(R.id.all_ll);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only the first image is used. When the list is null or empty the image view is left
        // unchanged.
        if(bean.getImgs()!=null && bean.getImgs().size()>0){
            holder.shopImage.setImageURI(bean.getImgs().get(0));
        }
        holder.name_tv.setText(bean.getName());
        // Example: getPrice_other() of 100 and getPrice() of 9.9 show as "100福豆+9.9元".
        holder.price_tv.setText(bean.getPrice_other()+"福豆+"+bean.getPrice()+"元");

        holder.submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm screen gets extras "id", "type" and "isPayOrder", with "isPayOrder"
                // always false from this list.
                Intent intent = new Intent(context, ConfirmBusOrderActivity.class);
                intent.putExtra("id",bean.getId());
                intent.putExtra("isPayOrder",false);
                intent.putExtra("type",bean.getType());
                context.startActivity(intent);
            }
        });

        holder.all_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets only the "id" extra.
                Intent intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("id",bean.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        SimpleDraweeView shopImage;
        TextView name_tv;
        TextView price_tv;
        TextView submit_tv;
        LinearLayout all_ll;
    }
}
