/*
 * Binds merchant comments into RecyclerView rows showing a star rating, author, time, text,
 * service name, browse count and avatar, plus either an image grid or one video thumbnail. Images
 * go into a TagFlowLayout whose TagAdapter builds square cells, three to a row, sized from the
 * screen width. Tapping a cell opens AnimImageShowActivity with the cell views, all image URLs and
 * the tapped index. If a comment has no images but has videos, the first video URL is loaded as a
 * thumbnail, and tapping it opens VideoPlayActivity. A tap on the whole row goes to the listener
 * set through setOnItenClickListener.
 */
package com.mivalio.app.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.MerchantCommentEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.RoundAngleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.VideoPlayActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AllServeCommentAdapter extends RecyclerView.Adapter<AllServeCommentAdapter.ViewHolder> {

    Context mContext;
    private List<MerchantCommentEntity> mListDate;
    /**
     * Null until setOnItenClickListener is called; row taps are ignored while it is null.
     */
    private OnItenClickListener mListener;

    public AllServeCommentAdapter(Context context, List<MerchantCommentEntity> list) {
        this.mContext = context;
        this.mListDate = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_all_comment_view, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final MerchantCommentEntity entity = mListDate.get(position);
        // The grade is parsed as a double and truncated, so "4.5" draws 4 stars; a non-numeric
        // grade throws NumberFormatException.
        initStar((int) Double.parseDouble(entity.getGrade()), holder.star);
        holder.name.setText(entity.getUser_name());
        holder.time.setText(entity.getCreated_at());
        holder.content.setText(entity.getContent());
        holder.number.setText(entity.getService_name());
        holder.browse.setText("预览 " + entity.getBrowse_num() + " 次");
        holder.head.setImageURI(entity.getUser_avatar());
        int dp4 = DensityUtil.dp2px(mContext, 4);
        int margins = DensityUtil.dp2px(mContext, 94);
        // Cell side is the screen width minus 94dp of margins, split three ways; e.g. at 1080px
        // wide and density 3, (1080 - 282) / 3 = 266px.
        int width = (int) ((DensityUtil.getScreenWidth(mContext) - margins) / 3 * 1.0f);

        // Stays empty when the comment has only a video or no media, so the grid then gets no
        // cells.
        final ArrayList<String> list = new ArrayList<>();
        // Images take precedence: the video area is shown only when there are no images but at
        // least one video.
        if (entity.getImgs() != null && entity.getImgs().size() > 0) {
            holder.video_rl.setVisibility(View.GONE);
            list.addAll(entity.getImgs());
        } else if (entity.getVideos() != null && entity.getVideos().size() > 0) {
            holder.video_rl.setVisibility(View.VISIBLE);
            ImageLoaderProxy.loadHeaderImageFromUrl(mContext, entity.getVideos().get(0), holder.bg_img);
        } else {
            holder.video_rl.setVisibility(View.GONE);
        }

        // One slot per image; each getView stores its cell at its index so the viewer can be
        // handed every cell along with the tapped position.
        final View[] views = new View[list.size()];
        holder.imageList.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, final int position, String md) {
                View image_view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_com_image, parent, false);
                RelativeLayout rl = image_view.findViewById(R.id.seek_view);
                RoundAngleImageView img = image_view.findViewById(R.id.seek_image);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                // First-column cells (positions 0, 3, 6, ...) get no left margin and the others
                // get 4dp, which keeps three cells per row; every cell gets 4dp below.
                layoutParams.setMargins(position % 3 == 0 ? 0 : dp4, 0, 0, dp4);
                rl.setLayoutParams(layoutParams);
                ImageLoaderProxy.loadImageFromUrl(mContext, md,
                        img, R.mipmap.default_image_1, R.mipmap.default_image_1);
                views[position] = image_view;
                img.setOnClickListener(view -> {
                    // The URL array is built at tap time from the same list the grid was built
                    // from, so indices match the cells.
                    String[] pics = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        pics[i] = list.get(i);
                    }
                    // mContext is cast to Activity here, so image taps need the adapter to be
                    // built with an Activity.
                    AnimImageShowActivity.startImageActivity((Activity) mContext, views, pics, position);
                });

                return image_view;
            }
        });

        holder.all_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the position captured at bind time.
                    mListener.onClick(position);
                }
            }
        });

        holder.video_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                intent.putExtra("url", entity.getVideos().get(0));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListDate != null ? mListDate.size() : 0;
    }


    /**
     * Clears the layout first because holders are recycled and stars would otherwise pile up; then
     * adds num 14dp stars, none when num is zero or less.
     */
    public void initStar(int num, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.ic_serve_business_x_yellow);
            ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 14), DensityUtil.dp2px(mContext, 14));
            ((LinearLayout.LayoutParams) param).leftMargin = DensityUtil.dp2px(mContext, 5);
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 14), DensityUtil.dp2px(mContext, 14)));
        }
    }

    public void setOnItenClickListener(OnItenClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Row-tap callback that receives the position captured when the row was bound.
     */
    public interface OnItenClickListener {
        void onClick(int positon);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView head;
        LinearLayout star;
        TextView name, time, browse, number, content;
        TagFlowLayout imageList;
        LinearLayout all_ll;
        RelativeLayout video_rl;
        ImageView bg_img;

        public ViewHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            star = (LinearLayout) itemView.findViewById(R.id.star);
            time = (TextView) itemView.findViewById(R.id.time);
            browse = (TextView) itemView.findViewById(R.id.browse);
            number = (TextView) itemView.findViewById(R.id.number);
            name = (TextView) itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.content);
            imageList = itemView.findViewById(R.id.image_list);
            all_ll = itemView.findViewById(R.id.all_ll);
            video_rl = itemView.findViewById(R.id.video_rl);
            bg_img = itemView.findViewById(R.id.bg_img);
        }
    }
}
