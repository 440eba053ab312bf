/*
 * Binds wallet records to list rows, showing each record's description, update time and signed
 * amount. A row's layout is inflated only when no recycled view is offered. Its text views are
 * then cached in a holder stored as the view's tag, so later binds only reset the text.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.WalletRecordEntity;
import com.mivalio.app.R;

import java.util.List;

public class MoneyBillAdapter extends BaseListViewAdapter<WalletRecordEntity> {


    public MoneyBillAdapter(Context mContext, List<WalletRecordEntity> mListData) {
        super(mContext, mListData);
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and the three text views are looked up once; otherwise the holder saved in the tag is
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill, parent, false);
            holder = new ViewHolder();
            holder.bill_name = (TextView) convertView.findViewById(R.id.bill_name);
            holder.bill_des = (TextView) convertView.findViewById(R.id.bill_des);
            holder.bill_number = (TextView) convertView.findViewById(R.id.bill_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bill_name.setText(mListData.get(position).getDesc() );
        holder.bill_des.setText(mListData.get(position).getUpdated_at() );
        // Amounts that already start with "-" are shown unchanged, and any other amount gets a "+"
        // prefix: "12.5" shows as "+12.5" while "-3" stays "-3". getMoney() must not return null
        // here.
        if (mListData.get(position).getMoney().startsWith("-")) {
            holder.bill_number.setText(mListData.get(position).getMoney());
        } else {
            holder.bill_number.setText("+" + mListData.get(position).getMoney());
        }
        return convertView;
    }

    class ViewHolder {
        TextView bill_name, bill_des, bill_number;

    }
}
