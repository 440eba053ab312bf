/*
 * RecyclerView adapter for the thumbnail strip. Each row loads its path with Glide and shows the
 * card frame when SelectionManager's selected paths contain that path. Selection is read at bind
 * time, so the adapter must be notified after a selection changes for the frames to update. Taps
 * go to the ItemListener set through setIteListener, with the row's current position.
 */
package com.base.lib.manager.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.R;
import com.base.lib.manager.imagepicker.data.MediaFile;
import com.base.lib.manager.imagepicker.manager.SelectionManager;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片预览页底部的缩略图条：已选中的显示选中框，点击切到对应大图
 */
public class SmallImageAdapter extends RecyclerView.Adapter<SmallImageAdapter.ViewHolder> {

    private final Context mContext;
    private final List<MediaFile> mMediaFileList;
    private ItemListener mIteListener;

    public SmallImageAdapter(Context context, List<MediaFile> mediaFileList) {
        mContext = context;
        mMediaFileList = mediaFileList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_picker_small_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MediaFile mediaFile = mMediaFileList.get(position);
        Glide.with(mContext).load(mediaFile.getPath()).into(holder.image);
        // Matching is by exact path string, so the same file written as a different path string is
        // not shown as selected.
        boolean selected = SelectionManager.getInstance().getSelectPaths().contains(mediaFile.getPath());
        holder.card.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item.
        holder.image.setOnClickListener(v -> {
            if (mIteListener != null) {
                // getAdapterPosition() is read at click time so the position stays correct after
                // items move; it is RecyclerView.NO_POSITION (-1) when the holder is no longer
                // bound, and the listener then receives -1.
                mIteListener.onItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMediaFileList == null ? 0 : mMediaFileList.size();
    }

    /**
     * Can be set before or after binding, because the click lambda reads the field only when
     * tapped; null stops notifications.
     */
    public void setIteListener(ItemListener iteListener) {
        mIteListener = iteListener;
    }

    public interface ItemListener {
        void onItem(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RoundAngleImageView image;
        View card;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            card = itemView.findViewById(R.id.card);
        }
    }
}
