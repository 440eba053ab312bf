/*
 * Renders record rows, each showing the entry's description, its update time and its money amount.
 * Row views are recycled through a holder stored in the view's tag, so the child views are found
 * only when a row is first inflated.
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

public class IntegralRecordAdapter extends BaseListViewAdapter<WalletRecordEntity> {
    public IntegralRecordAdapter(Context context, List<WalletRecordEntity> list) {
        super(context, list);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child lookups run once per inflated row; recycled rows reuse the holder from getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_record, parent, false);
            holder = new ViewHolder();
            holder.bill_name = convertView.findViewById(R.id.bill_name);
            holder.bill_des = convertView.findViewById(R.id.bill_des);
            holder.bill_number = convertView.findViewById(R.id.bill_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bill_name.setText(mListData.get(position).getDesc());
        // The field named bill_des holds the update time, not a description, and bill_number holds
        // the money amount.
        holder.bill_des.setText(mListData.get(position).getUpdated_at());
        holder.bill_number.setText(mListData.get(position).getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView bill_name;
        TextView bill_des;
        TextView bill_number;
    }
}
