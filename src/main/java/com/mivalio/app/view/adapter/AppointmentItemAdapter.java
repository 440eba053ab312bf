/*
 * ListView adapter for bookable time slots, filling the inherited mListData rows through the
 * setView override and reusing each row's tagged ViewHolder. Each row shows the start time cut to
 * hours and minutes, then either a sold-out state when store_num is 0 or the discounted price.
 * In-stock rows are highlighted when they match mCheckedIndex. A discount label appears when
 * discount_money differs from money. setCheckedIndex moves the highlight and redraws every row.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.ServiceSubsEntity;
import com.mivalio.app.R;

import java.util.List;

public class AppointmentItemAdapter extends BaseListViewAdapter<ServiceSubsEntity> {
    /**
     * Starts at the first row; only in-stock rows show the checked highlight, so a sold-out row at
     * this index looks unselected.
     */
    private int mCheckedIndex = 0;
    private int mType;

    public AppointmentItemAdapter(Context context, List<ServiceSubsEntity> listData, int type) {
        super(context, listData);
        this.mType = type;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appointment_time, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.price = convertView.findViewById(R.id.price);
            viewHolder.discount = convertView.findViewById(R.id.discount);
            viewHolder.card = convertView.findViewById(R.id.card);
            viewHolder.icTime = convertView.findViewById(R.id.ic_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Keeps the first two colon-separated parts, e.g. "09:30:00" becomes "09:30"; a start time
        // without a colon throws here.
        String[] split = mListData.get(position).getStart_time().split(":");
        viewHolder.time.setText(split[0] + ":" + split[1]);
        // A store_num of zero marks the slot sold out: greyed text, a fixed label instead of the
        // price, and a transparent card whatever the checked index is.
        if (Integer.parseInt(mListData.get(position).getStore_num()) == 0) {
            viewHolder.icTime.setImageResource(R.mipmap.ic_appointment_time_sell);
            viewHolder.time.setTextColor(Color.parseColor("#B4B8C1"));
            viewHolder.price.setTextColor(Color.parseColor("#B4B8C1"));
            viewHolder.price.setText("已售完");
            viewHolder.card.setBackgroundResource(R.color.transparent);
        } else {
            viewHolder.icTime.setImageResource(R.mipmap.ic_appointment_time);
            viewHolder.time.setTextColor(Color.parseColor("#0C1F34"));
            viewHolder.price.setTextColor(getColor(mCheckedIndex == position ? R.color.main_text_color : R.color.main_red));
            viewHolder.card.setBackgroundResource(mCheckedIndex == position ? R.color.main_yellow : R.color.transparent);
            viewHolder.price.setText("¥" + mListData.get(position).getDiscount_money());
        }
        // Compares the two parsed amounts exactly; the label is hidden only when they are equal.
        if (Double.parseDouble(mListData.get(position).getMoney()) == Double.parseDouble(mListData.get(position).getDiscount_money())) {
            viewHolder.discount.setVisibility(View.GONE);
        } else {
            // Ratio times ten, truncated: money 100 and discount_money 85 give 8.5, shown as 8
            // followed by a fixed suffix.
            int discount = (int) (Double.parseDouble(mListData.get(position).getDiscount_money()) / Double.parseDouble(mListData.get(position).getMoney()) * 10);
            viewHolder.discount.setText(discount + "折");
            viewHolder.discount.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged redraws all rows so the old highlight is cleared and the new one drawn.
     */
    public void setCheckedIndex(int position) {
        mCheckedIndex = position;
        notifyDataSetChanged();
    }

    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    class ViewHolder {
        TextView price, time, discount;
        ImageView icTime;
        RelativeLayout card;
    }

}
