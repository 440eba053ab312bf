/*
 * Binds each comment row: avatar, name, text, like count and icon, plus a nested list of replies.
 * The nested list shows all replies when there are three or fewer. With more, it shows the first
 * three or all of them depending on the item's open flag, and a toggle row shows the count. Reply
 * child taps are forwarded with the comment's row index, and taps on the comment's own child views
 * go through the base adapter's child-click mechanism.
 */
package com.mivalio.app.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.CommentListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.utils.SystemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论Adapter
 */

public class SeekPetsCommentAdapter extends BaseQuickAdapter<CommentListEntity, BaseViewHolder> {

    private OnItemAdapterClickListener mListener;

    public SeekPetsCommentAdapter(@Nullable List<CommentListEntity> data) {
        super(R.layout.item_comments_seek_view, data);
    }


    public void setOnItemAdapterClickListener(OnItemAdapterClickListener listener) {
        this.mListener = listener;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentListEntity item) {
        SimpleDraweeView megHead = helper.getView(R.id.meg_head);
        TextView megName = helper.getView(R.id.meg_name);
        TextView megTime = helper.getView(R.id.meg_time);
        TextView megDes = helper.getView(R.id.meg_des);
        ImageView like = helper.getView(R.id.ic_like);
        TextView like_number = helper.getView(R.id.number);
        RecyclerView mReplyRecycler = helper.getView(R.id.meg_reply);
        // Each bind builds a new layout manager, reply list and ReplyCommentAdapter, so reply rows
        // never carry over from another comment.
        SystemManager.configRecyclerView(mReplyRecycler, new LinearLayoutManager(mContext));
        List<CommentListEntity.CommentRepliesEntity> replyList = new ArrayList<>();
        ReplyCommentAdapter mReplyAdapter = new ReplyCommentAdapter(replyList);
        mReplyRecycler.setAdapter(mReplyAdapter);
        // Passes the comment's index among data items (headers subtracted) and the tapped reply's
        // position.
        mReplyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mListener != null) {
                    mListener.onClick(view, helper.getAdapterPosition() - getHeaderLayoutCount(), position);
                }
            }
        });
        // With no replies, the toggle row is hidden and the reply list stays empty.
        if (item.getReplies() == null || item.getReplies().size() == 0) {
            helper.getView(R.id.reply_show).setVisibility(View.GONE);
        } else {
            // Three or fewer replies are shown in full with no toggle. More than three shows the
            // toggle and the first three; the block below then replaces the toggle text.
            if (item.getReplies().size() <= 3) {
                replyList.clear();
                helper.getView(R.id.reply_show).setVisibility(View.GONE);
                replyList.addAll(item.getReplies());
            } else {
                replyList.clear();
                helper.getView(R.id.reply_show).setVisibility(View.VISIBLE);
                helper.setText(R.id.reply_num, "展开全部" + item.getReplies().size() + "条回复");

                for (int i = 0; i < 3; i++) {
                    replyList.add(item.getReplies().get(i));
                }
            }
            mReplyAdapter.notifyDataSetChanged();
        }
        // Runs only for more than three replies and decides the final content from isOpen. When
        // open, it shows every reply with the collapse label and close icon. When closed, it shows
        // the first three, with an expand label giving the total: 5 replies closed shows 3 rows
        // and a count of 5.
        if (item.getReplies() != null && item.getReplies().size() != 0) {
            if (item.getReplies().size() > 3) {
                //判断是否展开
                if (item.isOpen()) {
                    replyList.clear();
                    helper.setText(R.id.reply_num, "收起");
                    helper.setImageResource(R.id.reply_status, R.mipmap.ic_comment_close);
                    replyList.addAll(item.getReplies());
                    mReplyAdapter.notifyDataSetChanged();
                } else {
                    replyList.clear();
                    helper.setText(R.id.reply_num, "展开" + item.getReplies().size() + "条回复");
                    helper.setImageResource(R.id.reply_status, R.mipmap.ic_comment_open);
                    for (int i = 0; i < 3; i++) {
                        replyList.add(item.getReplies().get(i));
                    }
                    mReplyAdapter.notifyDataSetChanged();
                }
            }
        }


        megHead.setImageURI(item.getAvatar());
        megName.setText(item.getName());
        megTime.setText("10分钟前");
        megDes.setText(item.getContent());
        like_number.setText(item.getLike_num());
        // An is_like of "0" shows the plain like icon; any other value shows the red one.
        like.setImageResource(item.getIs_like().equals("0") ? R.mipmap.ic_dynamic_like : R.mipmap.ic_dynamic_like_red);
        // Registers these views for BaseQuickAdapter's item child click callback, which the host
        // handles separately from mListener.
        helper.addOnClickListener(
                R.id.ic_like,
                R.id.meg_head,
                R.id.meg_name,
                R.id.item_seek,
                R.id.reply_show);
    }


    public interface OnItemAdapterClickListener {
        void onClick(View view, int anc_position, int pos_position);
    }
}
