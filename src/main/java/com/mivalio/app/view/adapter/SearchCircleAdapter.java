/*
 * Lists circle search results, each row showing a logo loaded with Glide and a name. A tap on the
 * row's container is passed, along with the row position, to an optional listener set through
 * setListener.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.OverSearchEntity;
import com.bumptech.glide.Glide;
import com.mivalio.app.R;

import java.util.List;

/**
 * <pre>
 *     desc   : 圈子搜索
 * </pre>
 */
public class SearchCircleAdapter extends RecyclerView.Adapter<SearchCircleAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list reference; getItemCount treats null as empty.
     */
    private List<OverSearchEntity.CircleBean> mListDate;
    private OnItemClickListener mListener;

    public SearchCircleAdapter(Context context, List<OverSearchEntity.CircleBean> listData) {
        mContext = context;
        mListDate = listData;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext)
                .load(mListDate.get(position).getLogo())
                .into(holder.icon);

        holder.name.setText(mListDate.get(position).getName());

        // A new listener is attached on every bind, replacing the one from the holder's previous
        // row.
        holder.circle_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener is called, or after the listener is set to null, are
                // ignored.
                if (mListener != null)
                    mListener.onItemClick(holder.circle_rl, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListDate != null ? mListDate.size() : 0;
    }

    /**
     * Caches the row's container, icon and name views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout circle_rl;
        ImageView icon;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            circle_rl = itemView.findViewById(R.id.circle_rl);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
