/*
 * Binds each service order to a row showing its image, shop, address, service name and formatted
 * time, plus two action buttons. The order status, and for status "1" also the refund status,
 * picks each button's label, colors, background and what tapping it does. Taps open other screens
 * with the order id as the "order_id" extra, read from the list at the tapped position. Because
 * row holders are recycled, branches with no action set the listener to null so a tap cannot run
 * an action left over from an earlier row.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.ServiceOrderListEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.serve.ApplyRefundActivity;
import com.mivalio.app.view.activity.serve.ConfirmOrderActivity;
import com.mivalio.app.view.activity.serve.MyReservationActivity;
import com.mivalio.app.view.activity.user.EvaluateActivity;

import java.util.List;

/**
 * <pre>
 *     desc   : 预约服务 ADAPTER
 * </pre>
 */
public class ReservationServeAdapter extends RecyclerView.Adapter<ReservationServeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list reference; the adapter reads it on every bind and tap, so changes
     * show up only after a notify call.
     */
    private List<ServiceOrderListEntity> mListDate;

    public ReservationServeAdapter(Context context, List<ServiceOrderListEntity> listData) {
        mContext = context;
        mListDate = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reservation_service, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Looked up once per bind and captured by the click listeners below.
        ServiceOrderListEntity serviceOrderListEntity = mListDate.get(position);
        holder.image.setImageURI(serviceOrderListEntity.getService_img());
        holder.serve.setText(serviceOrderListEntity.getShop_name());
        holder.address.setText(serviceOrderListEntity.getShop_address());
        holder.type.setText(serviceOrderListEntity.getService_name());
        // The pattern shows month, day, hour and minute, with no year.
        holder.time.setText(TimeUtil.timeToStr(serviceOrderListEntity.getService_time(), "MM-dd HH:mm"));

        // Status and refund status are compared as strings, so the entity must carry them as text
        // values such as "1".
        switch (serviceOrderListEntity.getStatus()) {
            case "1":   //未使用
                // Only reached for status "1"; refund status "0" and "3" share one style, and both
                // allow a new refund request.
                switch (serviceOrderListEntity.getRefund_status()) {

                    case "0":   //未申请
                    case "3":   //退款拒绝
                        holder.buttonOne.setText("退款");
                        holder.buttonTwe.setText("查看预约");
                        holder.buttonOne.setTextColor(Color.parseColor("#8E8E93"));
                        holder.buttonTwe.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.buttonOne.setBackgroundResource(R.drawable.base_frame_1_b4b8c1_round_30_ffffff);
                        holder.buttonTwe.setBackgroundResource(R.drawable.base_round_30_0078ff);
                        holder.buttonOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rechecks the captured entity's refund status at tap time, so the
                                // refund screen opens only while that status is still "0" or "3".
                                if(serviceOrderListEntity.getRefund_status().equals("0") || serviceOrderListEntity.getRefund_status().equals("3"))
                                    mContext.startActivity(new Intent(mContext, ApplyRefundActivity.class).putExtra("order_id", mListDate.get(position).getId()));
                            }
                        });
                        break;

                    case "1":   //退款中
                        holder.buttonOne.setText("退款中");
                        holder.buttonTwe.setText("查看预约");
                        holder.buttonOne.setTextColor(Color.parseColor("#0078FF"));
                        holder.buttonTwe.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.buttonOne.setBackgroundResource(R.drawable.base_frame_1_0078ff_round_30_ffffff);
                        holder.buttonTwe.setBackgroundResource(R.drawable.base_round_30_0078ff);
                        // A refund in progress has no action; clearing the listener stops a
                        // recycled holder from keeping the refund listener of an earlier row.
                        holder.buttonOne.setOnClickListener(null);
                        break;

                    case "2":   //已退款
                        holder.buttonOne.setText("已退款");
                        holder.buttonTwe.setText("查看预约");
                        holder.buttonOne.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.buttonTwe.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.buttonOne.setBackgroundResource(R.drawable.base_round_30_999999);
                        holder.buttonTwe.setBackgroundResource(R.drawable.base_round_30_0078ff);
                        holder.buttonOne.setOnClickListener(null);
                        break;
                }
                break;

            // A used order gets an evaluate action on the first button, while the second button is
            // styled as done and, per the check below, gets no action.
            case "2":   //已使用
                holder.buttonOne.setText("评价");
                holder.buttonTwe.setText("已消费");
                holder.buttonOne.setTextColor(Color.parseColor("#8E8E93"));
                holder.buttonTwe.setTextColor(Color.parseColor("#FFFFFF"));
                holder.buttonOne.setBackgroundResource(R.drawable.base_frame_1_b4b8c1_round_30_ffffff);
                holder.buttonTwe.setBackgroundResource(R.drawable.base_round_30_999999);
                holder.buttonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, EvaluateActivity.class).putExtra("order_id", mListDate.get(position).getId()));
                    }
                });
                break;

            // Status "3" is styled the same as refund status "2" under status "1": a grey first
            // button with no action.
            case "3":   //退款
                holder.buttonOne.setText("已退款");
                holder.buttonTwe.setText("查看预约");
                holder.buttonOne.setTextColor(Color.parseColor("#FFFFFF"));
                holder.buttonTwe.setTextColor(Color.parseColor("#FFFFFF"));
                holder.buttonOne.setBackgroundResource(R.drawable.base_round_30_999999);
                holder.buttonTwe.setBackgroundResource(R.drawable.base_round_30_0078ff);
                holder.buttonOne.setOnClickListener(null);
                break;

            // Unpaid orders send the first button to the order confirmation screen.
            case "0":   //待支付
                holder.buttonOne.setText("去支付");
                holder.buttonTwe.setText("查看预约");
                holder.buttonOne.setTextColor(Color.parseColor("#0078FF"));
                holder.buttonTwe.setTextColor(Color.parseColor("#FFFFFF"));
                holder.buttonOne.setBackgroundResource(R.drawable.base_frame_1_0078ff_round_30_ffffff);
                holder.buttonTwe.setBackgroundResource(R.drawable.base_round_30_0078ff);
                holder.buttonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, ConfirmOrderActivity.class).putExtra("order_id", mListDate.get(position).getId()));
                    }
                });
                break;
        }

        // The second button opens the reservation details for every status except "2"; for "2" the
        // listener is cleared so a reused holder cannot open details.
        if(!serviceOrderListEntity.getStatus().equals("2"))
            holder.buttonTwe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reservationDetails(position);
                }
            });
        else
            holder.buttonTwe.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mListDate != null ? mListDate.size() : 0;
    }

    /**
     * 查看预约
     */
    public void reservationDetails(int position) {
        // The id is read from the list when the tap happens, so position must still index a valid
        // entry.
        mContext.startActivity(new Intent(mContext, MyReservationActivity.class).putExtra("order_id", mListDate.get(position).getId()));
    }

    /**
     * Looks up the seven child views once per inflated row so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView serve;
        TextView address;
        TextView type;
        TextView time;
        TextView buttonOne;
        TextView buttonTwe;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            serve = itemView.findViewById(R.id.serve);
            address = itemView.findViewById(R.id.address);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);
            buttonOne = itemView.findViewById(R.id.button_one);
            buttonTwe = itemView.findViewById(R.id.button_twe);
        }
    }

}
