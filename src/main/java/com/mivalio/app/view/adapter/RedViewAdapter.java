/*
 * List adapter for coupons: setView inflates item_red_view once per recycled row and keeps its
 * child views in a ViewHolder tag. It then fills the title, validity, amount and minimum spend
 * from the CouponEntity at that position and picks a background by status.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.CouponEntity;
import com.base.lib.view.ButtonBgUi;
import com.mivalio.app.R;
import com.mivalio.app.utils.StringUtils;
import com.mivalio.app.utils.TimeUtil;

import java.util.List;

public class RedViewAdapter extends BaseListViewAdapter<CouponEntity> {

    public RedViewAdapter( Context context, List<CouponEntity> list ) {
        super(context, list);
    }

    @Override
    public View setView( int position, View convertView, ViewGroup parent ) {

        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_red_view, parent, false);
            holder = new ViewHolder();
            holder.value = convertView.findViewById(R.id.red_info);

            holder.mTitle = convertView.findViewById(R.id.title);
            holder.mEndTime = convertView.findViewById(R.id.end_time);
            holder.mDetails = convertView.findViewById(R.id.details);
            holder.mMoney = convertView.findViewById(R.id.money);
            holder.mMoneyLimit = convertView.findViewById(R.id.money_limit);
            holder.mDhButton = convertView.findViewById(R.id.dh_button);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }

        // The exchange button is hidden on every bind, yet keeps its space in the layout, since it
        // is INVISIBLE rather than GONE.
        holder.mDhButton.setVisibility(View.INVISIBLE);

        holder.mTitle.setText(mListData.get(position).getTitle());

        // The end time is formatted with yyyy/MM/dd first, and that text is appended to the
        // pattern used to format the start time.
        String endTime = TimeUtil.timeToStr(mListData.get(position).getStart_time(),"yyyy/MM/dd-"+TimeUtil.timeToStr(mListData.get(position).getEnd_time(),"yyyy/MM/dd"));
        holder.mEndTime.setText(endTime);
        holder.mMoney.setText(StringUtils.floadFormatStrNoPoint(mListData.get(position).getMoney()));
        // The minimum spend is wrapped in the text 订单满…可用, so a limit that formats as 100 shows
        // 订单满100可用.
        holder.mMoneyLimit.setText("订单满"+ StringUtils.floadFormatStrNoPoint(mListData.get(position).getMoney_limit())+"可用");

        // Status 0 selects bg_hb_my and every other status selects bg_yhj_my; getStatus must not
        // return null.
        if (mListData.get(position).getStatus().equals("0")) {
            holder.value.setBackgroundResource(R.mipmap.bg_hb_my);
        } else {
            holder.value.setBackgroundResource(R.mipmap.bg_yhj_my);
        }
        return convertView;
    }

    /**
     * value is the container whose background shows the coupon status.
     */
    class ViewHolder{
        View value;
        /**
         * 抵用券标题
         */
        TextView mTitle;
        /**
         * 使用期限
         */
        TextView mEndTime;
        /**
         * 抵用券说明
         */
        TextView mDetails;
        /**
         * 抵用券金额
         */
        TextView mMoney;
        /**
         * 使用抵用券的最低消费金额
         */
        TextView mMoneyLimit;
        /**
         * 兑换按钮
         */
        ButtonBgUi mDhButton;
    }

}
