/*
 * Binds system message rows: a fixed icon, the content, the time and an unread badge. When the
 * message carries a circle id, it also shows a view button whose taps go to the adapter's
 * item-child click listener.
 */
package com.mivalio.app.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.SystemMsgEntity;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

/**
 * 系统消息列表；带圈子的消息可点“查看”进入圈子
 */
public class SystemMsgAdapter extends BaseQuickAdapter<SystemMsgEntity, BaseViewHolder> {

    public SystemMsgAdapter(@Nullable List<SystemMsgEntity> data) {
        super(R.layout.item_system_msg, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SystemMsgEntity item) {
        // Every row uses the same system icon whatever the message's content.
        helper.setImageResource(R.id.msg_head, R.mipmap.ic_meg_system);
        helper.setText(R.id.msg_content, item.getContent());
        helper.setText(R.id.msg_time, item.getUpdated_at());
        // The badge is hidden when the unread count is 0 or less. Its text is still set to that
        // count.
        helper.getView(R.id.msg_number).setVisibility(item.getUnread_num() > 0 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.msg_number, String.valueOf(item.getUnread_num()));

        // The view button is shown only when ext, its data and a non-empty circle_id are all
        // present. Any missing part hides it.
        boolean hasCircle = item.getExt() != null && item.getExt().getData() != null
                && !StringUtils.isEmpty(item.getExt().getData().getCircle_id());
        helper.getView(R.id.msg_look).setVisibility(hasCircle ? View.VISIBLE : View.GONE);
        // Registering the button routes its taps to the item-child click listener set on this
        // adapter. Opening the circle is done there.
        if (hasCircle) {
            helper.addOnClickListener(R.id.msg_look);
        }
    }
}
