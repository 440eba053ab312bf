/*
 * Renders lottery rows. Each row has a background that marks the checked item, an image, a day
 * label, and a status worked out from the item's start and end times against the device clock.
 */
package com.mivalio.app.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.base.lib.model.LotteryBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

public class LotteryAdapter extends BaseQuickAdapter<LotteryBean,BaseViewHolder> {
    public LotteryAdapter() {
        super(R.layout.item_list_lottery);
    }

    @Override
    protected void convert( @NonNull BaseViewHolder helper, LotteryBean item) {

        if (item.getIs_check()) {
            helper.getView(R.id.cl_all).setBackgroundResource(R.drawable.lottery_true);

        } else {
            helper.getView(R.id.cl_all).setBackgroundResource(R.drawable.lottery_false);
        }

        TextView tx_first=                  helper.getView(R.id.tx_first);
        TextView tx_sencond=               helper.getView(R.id.tx_sencond);
        Glide.with(mContext).load(item.getImg()).into((ImageView)helper.getView(R.id.img_lottery));

        tx_first.setText(item.getDay());

        // Times arrive as strings in seconds and are multiplied by 1000 to compare with
        // milliseconds. Started and not yet ended means in progress; a start still in the future
        // means upcoming; anything else, including an end equal to now, means over. For example,
        // start 100, end 200 and a clock at 150000 ms gives in progress. A non-numeric time makes
        // parseLong throw.
        if (Long.parseLong(item.getStart_time())*1000<=System.currentTimeMillis()&&Long.parseLong(item.getEnd_time())*1000>System.currentTimeMillis()){
            tx_first.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_3286a2));
            tx_sencond.setText("进行中");
        }else if (Long.parseLong(item.getStart_time())*1000>System.currentTimeMillis()){
            tx_first.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_afbccf));
            tx_sencond.setText("即将开始");
        }else {
            tx_first.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_afbccf));
            tx_sencond.setText("已结束");
        }
    }
}
