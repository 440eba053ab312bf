/*
 * Binds a comment row with avatar, name, relative time, like count, text and like icon, plus a
 * nested RecyclerView of its replies. Clicks on the row's own views go to the adapter's item-child
 * listener. Clicks inside the replies reach OnItemAdapterClickListener with both the comment's
 * position and the reply's position.
 */
package com.mivalio.app.view.adapter;

import android.view.View;
import android.widget.ImageView;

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
import com.mivalio.app.utils.TimeUtil;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentListEntity, BaseViewHolder> {

    private OnItemAdapterClickListener mListener;

    public CommentListAdapter(@Nullable List<CommentListEntity> data) {
        super(R.layout.item_comment_view, data);
    }
    public void setOnItemAdapterClickListener(OnItemAdapterClickListener listener){
        mListener = listener;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentListEntity item) {
        RecyclerView mList = (RecyclerView) helper.getView(R.id.comment_reply);
        SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.comment_icon);
        view.setImageURI(item.getAvatar());
        helper.setText(R.id.comment_name,item.getName());
        // created_at is parsed with the pattern "yyyy-MM-dd HH:mm:ss" before TimeUtil formats it
        // for display.
        helper.setText(R.id.comment_time, TimeUtil.getStandardDate2(TimeUtil.getTime(item.getCreated_at(), "yyyy-MM-dd HH:mm:ss")));
        helper.setText(R.id.comment_number,item.getLike_num());
        helper.setText(R.id.comment_content,item.getContent());
        SystemManager.configRecyclerView(mList,new LinearLayoutManager(mContext));

        // A new ReplyCommentAdapter is built on each bind. When there are no replies the adapter
        // is set to null, so a recycled row does not keep showing another comment's replies.
        if(item.getReplies() != null && item.getReplies().size() != 0) {
            ReplyCommentAdapter replyCommentAdapter = new ReplyCommentAdapter(item.getReplies());
            mList.setAdapter(replyCommentAdapter);
            replyCommentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if(mListener != null){
                        // The outer position has the header count removed so that it indexes the
                        // data list; position is the reply's index within this comment's replies.
                        mListener.onClick(view,helper.getAdapterPosition() - getHeaderLayoutCount(),position);
                    }
                }
            });
        } else {
            mList.setAdapter(null);
        }
        ImageView ivCollect = (ImageView) helper.getView(R.id.comment_like);
        // Any is_like value other than "0" shows the red liked icon.
        ivCollect.setImageResource(item.getIs_like().equals("0")?R.mipmap.ic_dynamic_like:R.mipmap.ic_dynamic_like_red);
        helper.addOnClickListener(R.id.item_comment,R.id.comment_icon,R.id.comment_name,R.id.comment_like);
    }

    public interface OnItemAdapterClickListener{
        void onClick(View view,int position,int replyPosition);
    }
}
