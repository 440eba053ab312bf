/*
 * Binds a list of CircleInfoEntity items into RecyclerView rows, each showing a logo, a name and a
 * tag whose visibility depends on the item's role string. The constructor keeps the caller's list
 * by reference and reads it on every bind, so changes to it must be followed by a notify call.
 * Tapping a row opens CircleDetailsActivity with the circle's id, numeric role and name.
 * getItemViewType parses the role too, so each item's role must be an integer string.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.CircleInfoEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;

import java.util.List;

public class AllCreateAdapter extends RecyclerView.Adapter<AllCreateAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference; getItemCount treats null as empty, while onBindViewHolder and
     * getItemViewType index into it directly.
     */
    private List<CircleInfoEntity> mListDate;

    public AllCreateAdapter(Context context, List<CircleInfoEntity> list) {
        this.mContext = context;
        this.mListDate = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not read here, so every role inflates the same item_all_qz layout.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_all_qz, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CircleInfoEntity circleInfoEntity = mListDate.get(position);
        holder.head.setImageURI(circleInfoEntity.getLogo());
        holder.name.setText(circleInfoEntity.getName());
        String role = circleInfoEntity.getRole();
        // Only role "1" shows the tag, and "0", "2" and "3" hide it; any other value leaves the
        // visibility a recycled holder had before.
        if (role.equals("1")) {
            holder.qzTag.setVisibility(View.VISIBLE);
        } else if (role.equals("2")) {
            holder.qzTag.setVisibility(View.GONE);
        } else if (role.equals("3")) {
            holder.qzTag.setVisibility(View.GONE);
        } else if (role.equals("0")) {
            holder.qzTag.setVisibility(View.GONE);
        }

        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // circleId uses circle_id when it is non-null and falls back to id otherwise;
                // circleRole is the role parsed as an Integer, so "1" is sent as 1, and circleType
                // is always 1.
                mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                        .putExtra("circleType", 1)
                        .putExtra("circleId", circleInfoEntity.getCircle_id() != null ? circleInfoEntity.getCircle_id() : circleInfoEntity.getId())
                        .putExtra("circleRole", Integer.valueOf(circleInfoEntity.getRole()))
                        .putExtra("circleName", circleInfoEntity.getName())
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListDate != null ? mListDate.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the role as an int, e.g. "2" gives 2, so holders are only reused between rows of
        // the same role even though all roles share one layout.
        return Integer.valueOf(mListDate.get(position).getRole());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        SimpleDraweeView head;
        TextView name, qzTag;


        public ViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            qzTag = itemView.findViewById(R.id.qz_tag);
        }
    }

}
