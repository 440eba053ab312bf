/*
 * Supplies rows that all show the same background image, with a reported item count so large that
 * the list can be scrolled practically without end.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivalio.app.R;

/**
 * 登录页背景：同一张图首尾相接无限滚动（条目数取最大值）
 */
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.ViewHolder> {

    private Context mContext;

    public SplashAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_splash, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every position binds the same drawable, so the position value is never used.
        holder.image.setImageResource(R.drawable.bg_login_scroll);
    }

    @Override
    public int getItemCount() {
        // The count is Integer.MAX_VALUE, so the list almost never reaches an end. All positions
        // show identical content.
        return Integer.MAX_VALUE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.splash_image);
        }
    }
}
