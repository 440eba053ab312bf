/*
 * Binds collection folders into cards showing a media preview, the folder name with its item
 * count, and delete controls. A delete-mode flag shared by all rows decides which controls appear.
 * openDelete and claseDelete toggle the flag and rebind every row so each picks up the new mode.
 * Taps on the row, the card and the delete button are routed through the base adapter's child
 * click mechanism.
 */
package com.mivalio.app.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.base.lib.model.CollectFolderEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.MediaCardView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends BaseQuickAdapter<CollectFolderEntity, BaseViewHolder> {

    private boolean mIsDelete;

    public MyCollectAdapter(List<CollectFolderEntity> data) {
        super(R.layout.item_collect_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CollectFolderEntity item) {
        // Subtracting the header count turns the adapter position into an index within the data,
        // so index 0 is the first folder even when headers are present.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();

        MediaCardView mediaCardView = holder.getView(R.id.media_card_view);
        mediaCardView.setMediaType(1, false);

        if (item.getFile() != null) {
            ArrayList<String> strings = new ArrayList<>();
            // Resource type "1" fills the card with the folder file's image list; any other type
            // passes its single video address as a one-element list. getResource_type() must be
            // non-null.
            if ((item.getFile().getResource_type()).equals("1")) {
                strings.addAll(item.getFile().getImgs());
            } else {
                strings.add(item.getFile().getVideo());
            }
            mediaCardView.setMediaInfo(strings);
        } else {
            mediaCardView.setEmptyMedia();
        }

        holder.setText(R.id.media_des, item.getName() + "（" + item.getNum() + "）");

        // In delete mode the first folder (index 0) shows the protect view and every other folder
        // shows the delete button; outside delete mode both are hidden.
        holder.getView(R.id.protect_view).setVisibility(mIsDelete && position == 0 ? View.VISIBLE : View.GONE);
        holder.getView(R.id.delete_collect).setVisibility(mIsDelete && position != 0 ? View.VISIBLE : View.GONE);
        holder.addOnClickListener(R.id.collect_rl, R.id.media_card_view, R.id.delete_collect);
    }

    public void openDelete() {
        mIsDelete = true;
        notifyDataSetChanged();
    }

    public void claseDelete() {
        mIsDelete = false;
        notifyDataSetChanged();
    }
}
