/*
 * Binds top-level comments in a list where each row holds its own nested RecyclerView of replies.
 * Each bind loads the avatar, appends a TimeUtils-formatted time to the text and sets the like
 * icon. When replies exist, it attaches a new CommentReplyAdapter whose child clicks are forwarded
 * through OnItemAdapterClickListener with both the comment index and the reply index. The
 * comment's open flag decides whether replies show and what the toggle row says.
 */
package com.base.lib.dialog.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.R;
import com.base.lib.model.CommentListEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class VodCommentAdapter extends BaseQuickAdapter<CommentListEntity, BaseViewHolder> {
    /**
     * Optional receiver for taps inside reply rows; while it is null those taps are ignored.
     */
    private OnItemAdapterClickListener mListener;

    public VodCommentAdapter(@Nullable List<CommentListEntity> data) {
        super(R.layout.item_vod_comment, data);
    }

    public void setOnItemAdapterClickListener(OnItemAdapterClickListener listener){
        mListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentListEntity item) {
        // These ids go to this adapter's own item child listener, which is separate from
        // mListener; mListener only covers reply rows.
        helper.addOnClickListener(R.id.comment_like,R.id.reply_show,R.id.comment_root,R.id.user_avatar,R.id.user_name);
        CircleImageView avatar = helper.getView(R.id.user_avatar);
        RecyclerView reply_list = helper.getView(R.id.reply_list);

        // This runs on every bind, so a recycled row gets a new LinearLayoutManager each time.
        configRecyclerView(reply_list,new LinearLayoutManager(mContext));

        Glide.with(mContext).load(item.getAvatar()).into(avatar);

        String content = item.getContent() + "  ";
        String time = item.getCreated_at();
        // created_at is parsed with the pattern yyyy-MM-dd HH:mm:ss before TimeUtils turns it into
        // the displayed string, so the value must follow that layout.
        String timeStr = TimeUtils.getStandardDate2(TimeUtils.getTime(time,"yyyy-MM-dd HH:mm:ss"));

        SpannableString spannableString = new SpannableString(content + timeStr);
        //设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(mContext, 11)), content.length(), (content + timeStr).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.deep_gray)), content.length(), (content + timeStr).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.user_name,item.getName());
        helper.setText(R.id.comment_content,spannableString);
        helper.setText(R.id.comment_like_num,item.getLike_num());

        // With no replies, the expand row is hidden and no reply adapter is attached.
        if(item.getReplies() == null || item.getReplies().size() == 0){
            helper.getView(R.id.reply_show).setVisibility(View.GONE);

        }else {
            helper.getView(R.id.reply_show).setVisibility(View.VISIBLE);

            // This label is provisional, because the open-flag block below always rewrites
            // reply_num.
            helper.setText(R.id.reply_num,"展开"+item.getReplies().size()+"条回复");

            CommentReplyAdapter replyAdapter = new CommentReplyAdapter(item.getReplies());
            reply_list.setAdapter(replyAdapter);
            replyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position2) {
                    if (mListener != null){
                        // Converts the row's adapter position into a data index by skipping
                        // headers. With one header, a row at adapter position 3 reports comment
                        // index 2, together with the tapped reply's position.
                        int index = helper.getAdapterPosition() - getHeaderLayoutCount();
                        mListener.onClick(view,index,position2);
                    }
                }
            });
        }

        ((ImageView) helper.getView(R.id.comment_like)).setImageResource(item.getIs_like().equals("0") ? R.mipmap.ic_video_great : R.mipmap.ic_video_great_red);

        // When open, the replies show and the toggle offers to collapse. When closed, they hide
        // and the label counts the replies, treating null as 0.
        if(item.isOpen()){
            reply_list.setVisibility(View.VISIBLE);
            helper.setText(R.id.reply_num,"收起");
            helper.setImageResource(R.id.reply_status, R.mipmap.ic_comment_close);
        }else {
            reply_list.setVisibility(View.GONE);
            helper.setText(R.id.reply_num,"展开"+(item.getReplies() == null ? 0 : item.getReplies().size())+"条回复");
            helper.setImageResource(R.id.reply_status, R.mipmap.ic_comment_open);
        }
    }

    /**
     * Receives the tapped view, the comment index and the reply's index within that comment.
     */
    public interface OnItemAdapterClickListener {
        void onClick(View childView,int position,int childPosition);
    }

    /**
     * Does the same setup as the static helper in CancellationReasonView.
     */
    public void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager){
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //开启固定的大小
        recyclerView.setHasFixedSize(true);
        //使用默认的动画器
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
