/*
 * Renders one reply under a comment. It loads the avatar with Glide, shows the name and like
 * count, and puts the reply text and its raw creation time into a single TextView, with only the
 * time part styled smaller and gray. VodCommentAdapter builds one instance per comment from that
 * comment's replies.
 */
package com.base.lib.dialog.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.R;
import com.base.lib.model.CommentListEntity;
import com.base.lib.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentReplyAdapter extends BaseQuickAdapter<CommentListEntity.CommentRepliesEntity, BaseViewHolder> {
    public CommentReplyAdapter(@Nullable List<CommentListEntity.CommentRepliesEntity> data) {
        super(R.layout.item_comment_reply, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentListEntity.CommentRepliesEntity item) {
        // Taps on the root, name and avatar reach whatever item child listener is set on this
        // adapter; VodCommentAdapter sets one that forwards them.
        helper.addOnClickListener(R.id.reply_root,R.id.reply_user_name,R.id.reply_user_avatar);
        CircleImageView avatar = helper.getView(R.id.reply_user_avatar);
        Glide.with(mContext).load(item.getAvatar()).into(avatar);

        // Two trailing spaces separate text from time, and both spans start at content.length().
        // For content "ok" the padded string has length 4, so styling covers index 4 to the end,
        // which is only the time.
        String content = item.getContent() + "  ";
        String time = item.getCreated_at();

        SpannableString spannableString = new SpannableString(content + time );
        //设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(mContext, 11)), content.length(), (content + time).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.deep_gray)), content.length(), (content + time).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.reply_user_name,item.getName());
        helper.setText(R.id.reply_content,spannableString);
        helper.setText(R.id.reply_like_num,item.getLike_num());
    }
}
