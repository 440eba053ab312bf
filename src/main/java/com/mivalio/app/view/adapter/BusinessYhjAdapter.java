/*
 * Draws one coupon cell per entry of the list it was given, each with a 领取 button. When the button
 * is tapped, the cell's current adapter position is reported to the listener.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.MerchantInfoEntity;
import com.mivalio.app.R;

import java.util.ArrayList;

/**
 * 商家详情：商家优惠券（横向列表），点击领取
 */
public class BusinessYhjAdapter extends RecyclerView.Adapter<BusinessYhjAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<MerchantInfoEntity.CouponsEntity> mListData;
    private OnItemAdapterClickListener mListener;

    public BusinessYhjAdapter(Context context, ArrayList<MerchantInfoEntity.CouponsEntity> listData) {
        mContext = context;
        // The list is held by reference, so changes the caller makes later appear after a notify
        // call.
        mListData = listData;
    }

    public void setOnItemAdapterClickListener(OnItemAdapterClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_business_yhj, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.take.setText("领取");
        holder.take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured in
                // onBindViewHolder, so it stays correct after items move. NO_POSITION, which
                // occurs while a layout change is pending, sends nothing.
                int index = holder.getAdapterPosition();
                if (mListener != null && index != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListData != null ? mListData.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView take;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            take = itemView.findViewById(R.id.yhj_take);
        }
    }

    public interface OnItemAdapterClickListener {
        void onItemClick(View view, int position);
    }
}
