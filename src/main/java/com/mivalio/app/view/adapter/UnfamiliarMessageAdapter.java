/*
 * Binds message threads from users the current user does not follow. Each row shows the user's
 * name and a swipe-revealed delete button. Taps on the row and on the delete button both go to the
 * adapter's item-child click listener.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.UnfamiliarUserEntity;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;

import java.util.List;

/**
 * 陌生消息：未关注用户的单聊会话，左滑出“删除”
 */
public class UnfamiliarMessageAdapter extends BaseQuickAdapter<UnfamiliarUserEntity, BaseViewHolder> {

    public UnfamiliarMessageAdapter(@Nullable List<UnfamiliarUserEntity> data) {
        super(R.layout.item_unfamiliar_message, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UnfamiliarUserEntity item) {
        // A null or empty user name shows a placeholder so the row is never blank.
        helper.setText(R.id.meg_name, StringUtils.isEmpty(item.getUser_name()) ? "暂无昵称" : item.getUser_name());
        // 复用的条目回到未确认状态
        helper.setText(R.id.tv_delete, "删除");
        // Both the row and its delete button are registered. The listener tells them apart by view
        // id to open the chat or delete it.
        helper.addOnClickListener(R.id.item_view, R.id.tv_delete);
    }
}
