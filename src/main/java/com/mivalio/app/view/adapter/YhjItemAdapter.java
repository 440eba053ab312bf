/*
 * Lists the coupons usable for an order. Each row shows the title, the expiry date, the amount and
 * the minimum spend, along with a use-now button. Tapping the button passes the position to the
 * listener set through setListener. The adapter itself does not mark a coupon as selected.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.CouponsEntity;
import com.mivalio.app.R;
import com.mivalio.app.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 下单可用的优惠券，点“立即使用”选中
 */
public class YhjItemAdapter extends BaseListViewAdapter<CouponsEntity> {

    /**
     * Stays null until setListener is called. Button taps are ignored until then.
     */
    private OnChildClickListener mListener;

    public YhjItemAdapter(Context context, ArrayList<CouponsEntity> listData) {
        super(context, listData);
    }

    public void setListener(OnChildClickListener listener) {
        mListener = listener;
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yhj_view, parent, false);
            holder = new ViewHolder();
            holder.yhj = convertView.findViewById(R.id.yhj);
            holder.value = convertView.findViewById(R.id.yhj_value);
            holder.time = convertView.findViewById(R.id.time);
            holder.money = convertView.findViewById(R.id.money);
            holder.limit = convertView.findViewById(R.id.limit);
            holder.button = convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponsEntity entity = mListData.get(position);
        // Every row gets the same red background and button styling whatever the coupon's data, so
        // recycled rows always look alike.
        holder.yhj.setBackgroundResource(R.mipmap.bg_yhj_red);
        holder.value.setText(entity.getTitle());
        // The end time is formatted through TimeUtil as year-month-day.
        holder.time.setText(TimeUtil.timeToStr(entity.getEnd_time(), "yyyy-MM-dd"));
        holder.money.setText(entity.getMoney());
        // Wraps the minimum spend in the label. A money_limit of 100 shows as "满100元可用".
        holder.limit.setText("满" + entity.getMoney_limit() + "元可用");
        holder.button.setText("立即使用");
        holder.button.setTextColor(Color.parseColor("#E54745"));
        // The listener is rebound per bind with the final position, so a recycled row reports the
        // coupon it now shows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout yhj;
        TextView value, time, money, limit, button;
    }

    public interface OnChildClickListener {
        void onItemClick(View v, int pos);
    }
}
