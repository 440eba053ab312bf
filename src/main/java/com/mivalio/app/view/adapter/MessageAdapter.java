/*
 * Binds message entities to the message item layout, but convert sets nothing, so each row shows
 * the layout as inflated.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.MessageEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {
    /**
     * The list may be null, as the annotation allows.
     */
    public MessageAdapter(@Nullable List<MessageEntity> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageEntity item) {

    }
}
