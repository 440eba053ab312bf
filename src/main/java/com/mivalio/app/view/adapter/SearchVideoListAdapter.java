/*
 * Binds search-result posts into two-column cards for a RecyclerView. Card width is half the
 * screen minus 18dp, and each card's height comes from a per-position list that notifyData builds.
 * Binding loads either the post's first image or a video frame, fills in the user and like fields,
 * sizes the card, sets margins by column, and passes card taps to the listener. notifyData has to
 * run before any binding, because the height list starts empty and setImageHeight reads it by
 * position.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.OverSearchEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.res.AdvancedAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoListAdapter extends AdvancedAdapter<SearchVideoListAdapter.ViewHolder, String> {

    /**
     * Adapter and caller share this list, and notifyData clears and refills it, so it must be
     * mutable; after notifyData its last element is a null placeholder.
     */
    private List<OverSearchEntity.PostsBean> mListDate;
    private OnItemClickListener mListener;
    private Context mContext;

    /**
     * Holds one height in pixels per real post, built only by notifyData; it has no entry for the
     * trailing null.
     */
    private List<Integer> mCardHeight;
    double mCardWidth;


    public SearchVideoListAdapter(Context mContext, List<OverSearchEntity.PostsBean> list) {
        this.mContext = mContext;
        this.mListDate = list;
        // The 18dp equals the margins from setViewMargins (6 + 3 + 3 + 6). For example, a 1080px
        // screen at density 3 gives (1080 - 54) / 2 = 513.0.
        mCardWidth = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 18)) / 2.0;
        mCardHeight = new ArrayList<>();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count includes the null placeholder that notifyData appends.
        return mListDate != null ? mListDate.size() : 0;
    }

    @Override
    public void onBindAdvanceViewHolder(ViewHolder holder, int position) {
        OverSearchEntity.PostsBean post = mListDate.get(position);
        // The trailing null slot binds nothing, so it never asks for a height it lacks.
        if (post != null) {
            // With no images, Glide takes a frame from the video at 1,000,000 microseconds (one
            // second), center-cropped, with a placeholder shown while it loads.
            if (post.getImgs()==null || post.getImgs().size()==0 ){
                Glide.with(mContext).setDefaultRequestOptions(new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .placeholder(R.mipmap.default_image_1)).load(post.getVideo()).into(holder.image);
            }else {
                // Otherwise Fresco shows only the first image address.
                holder.image.setImageURI(post.getImgs().get(0));
         }
            holder.userHead.setImageURI(post.getUser_avatar());
            holder.nearDes.setText(post.getDesc());
            holder.userName.setText(post.getUser_name());
            holder.likeNumber.setText(post.getLike_num());
            holder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Throws if notifyData has not filled mCardHeight up to this position.
            setImageHeight(holder.cardNear, position);

            setViewMargins(holder.cardView, position);

            // The position is captured at bind time and passed to the listener together with the
            // tapped view.
            holder.nearPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mListener != null) {
                        mListener.onItemClick(holder.nearPage, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_video_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The cast needs the view's parent to be a LinearLayout. Width and height are set in pixels:
     * the shared card width and this position's precomputed height.
     */
    public void setImageHeight(View view, int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) mCardWidth;
        layoutParams.height = mCardHeight.get(position);
        view.setLayoutParams(layoutParams);

    }

    /**
     * The cast needs the item's root view. Even positions are the left column (6dp outside, 3dp
     * inside); odd positions mirror that. Both get a 6dp bottom margin.
     */
    public void setViewMargins(View view, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (position % 2 == 0) {
            params.setMargins(DensityUtil.dp2px(mContext, 6), 0, DensityUtil.dp2px(mContext, 3), DensityUtil.dp2px(mContext, 6));
        } else {
            params.setMargins(DensityUtil.dp2px(mContext, 3), 0, DensityUtil.dp2px(mContext, 6), DensityUtil.dp2px(mContext, 6));
        }
        view.setLayoutParams(params);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * mData must be a different list from the one held here; clearing first would otherwise empty
     * both.
     */
    public void notifyData(List<OverSearchEntity.PostsBean> mData) {

        mListDate.clear();
        mListDate.addAll(mData);
        // Appends a null placeholder, which counts as an item but binds nothing.
        mListDate.add(null);
        mCardWidth = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 18)) / 2.0;
        mCardHeight = new ArrayList<>();
        // Index 1 gets the taller ratio: width 513 gives 513 / 0.5625 = 912. Every other index
        // gets 513 / 0.72 = 712.5, truncated to 712.
        for (int i = 0; i < mData.size(); i++) {
            if (i == 1) {
                mCardHeight.add((int) (mCardWidth / 0.5625));
            } else {
                mCardHeight.add((int) (mCardWidth / 0.72));
            }
        }

        notifyDataSetChanged();
    }


    class ViewHolder extends AdvancedAdapter.ViewHolder {

        LinearLayout nearPage;
        RelativeLayout cardView;
        RelativeLayout cardNear;
        SimpleDraweeView image;
        SimpleDraweeView userHead;
        TextView nearDes;
        TextView userName;
        ImageView like;
        TextView likeNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            nearPage = itemView.findViewById(R.id.near_page);
            cardView = itemView.findViewById(R.id.card_view);
            cardNear = itemView.findViewById(R.id.card_near);
            image = itemView.findViewById(R.id.image);
            userHead = itemView.findViewById(R.id.user_head);
            nearDes = itemView.findViewById(R.id.near_des);
            userName = itemView.findViewById(R.id.user_name);
            like = itemView.findViewById(R.id.like);
            likeNumber = itemView.findViewById(R.id.like_number);
        }

        /**
         * Subtracts the header count so the position indexes mListDate and not the RecyclerView.
         */
        @Override
        public int getAdpPosition() {
            return getAdapterPosition() - getmHeaderViews();
        }
    }
}
