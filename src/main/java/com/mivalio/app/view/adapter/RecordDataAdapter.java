/*
 * Binds each browsing-history entry to one MediaCardView cell, giving the card a single-element
 * list that holds either the video or the first image.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.BrowseHistoryEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.MediaCardView;

import java.util.ArrayList;
import java.util.List;

public class RecordDataAdapter extends BaseQuickAdapter<BrowseHistoryEntity, BaseViewHolder> {


    public RecordDataAdapter(@Nullable List<BrowseHistoryEntity> data) {
        super(R.layout.item_record_data, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BrowseHistoryEntity item) {
        MediaCardView record_data = helper.getView(R.id.record_data);
        List<String> stringList = new ArrayList<>();
        // Resource type 2 is treated as video and uses media type 0; any other type uses media
        // type 1. getResource_type must not return null here.
        if (item.getResource_type().equals("2")) {
            stringList.add(item.getVideo());
            record_data.setMediaType(0, false);
        } else {
            if (item.getImgs() != null && item.getImgs().size() != 0) {
                stringList.add(item.getImgs().get(0));
            } else {
                // With no images, an empty string keeps the list at one entry.
                stringList.add("");
            }
            record_data.setMediaType(1, false);
        }
        record_data.setMediaInfo(stringList);
        // Registers the card as a child view so its clicks reach the OnItemChildClickListener that
        // RecordAdapter sets.
        helper.addOnClickListener(R.id.record_data);
    }
}
