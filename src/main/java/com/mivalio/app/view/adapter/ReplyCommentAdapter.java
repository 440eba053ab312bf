/*
 * Binds each reply to a comment with avatar, name and creation time, plus text that names the user
 * being replied to when there is one. Clicks on the row, avatar and name go to the base adapter's
 * child-click listener.
 */
package com.mivalio.app.view.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.model.CommentListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

public class ReplyCommentAdapter extends BaseQuickAdapter<CommentListEntity.CommentRepliesEntity, BaseViewHolder> {
    public ReplyCommentAdapter(@Nullable List<CommentListEntity.CommentRepliesEntity> data) {
        super(R.layout.item_reply_comment, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentListEntity.CommentRepliesEntity item) {
        SimpleDraweeView reply_head = helper.getView(R.id.reply_head);
        TextView reply_name = helper.getView(R.id.reply_name);
        TextView reply_time = helper.getView(R.id.reply_time);
        TextView reply_des = helper.getView(R.id.reply_des);
        reply_head.setImageURI(item.getAvatar());
        reply_name.setText(item.getName());
        reply_time.setText(item.getCreated_at());
        // Without a replied user, the content is shown as is.
        if (item.getReplied_user()!=null){
            String reply_type = "回复 " + item.getReplied_user().getName() + ": " + item.getContent();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(reply_type);
            // The colour span starts at 3, the length of 回复 plus its space, and ends where the
            // name ends, so only the name is coloured; for name Ann the text is 回复 Ann: hi and the
            // span covers 3 to 6.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_0000ff)),
                    3, ("回复 "+item.getReplied_user().getName()).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            reply_des.setText(spannableStringBuilder);
        }else {
            reply_des.setText( item.getContent());
        }
        helper.addOnClickListener(R.id.item_reply, R.id.reply_head,R.id.reply_name);
    }
}
