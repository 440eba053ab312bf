/*
 * Fills one comment row of a merchant detail list with stars, user name, time, text and avatar,
 * then either an image grid or a video cover. Images take priority. The video block shows only
 * when there are no images and at least one video. The image grid is a tag flow layout whose views
 * are collected into an array, so a tapped image can open the full-screen viewer with every image
 * and its own view. The BusinessDetailsActivity passed in supplies the context and the star
 * drawing, and it starts the other activities.
 */
package com.mivalio.app.view.activity.serve;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.LinearListView;
import com.base.lib.view.RoundAngleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.VideoPlayActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

class MerchantCommentItemInit implements LinearListView.ItemInit<MerchantInfoEntity.CommentsEntity> {
    /**
     * The owning activity. Its mContext is used for sizes, inflation and launching the image
     * viewer.
     */
    final BusinessDetailsActivity activity;

    MerchantCommentItemInit(BusinessDetailsActivity businessDetailsActivity) {
        this.activity = businessDetailsActivity;

    }

    @Override
    public void onSetItemData(int position, MerchantInfoEntity.CommentsEntity entity, View view) {
        RelativeLayout video_rl = (RelativeLayout) view.findViewById(R.id.video_rl);
        ImageView bg_img = (ImageView) view.findViewById(R.id.bg_img);
        LinearLayout start = (LinearLayout) view.findViewById(R.id.star);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        TextView content = (TextView) view.findViewById(R.id.content);
        SimpleDraweeView head = (SimpleDraweeView) view.findViewById(R.id.head);
        TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.image_list);
        // The grade is parsed as a decimal and truncated, so for example "4.5" draws 4 stars.
        activity.initStar((int) (Double.parseDouble(entity.getGrade())), start);
        user_name.setText(entity.getUser_name());
        time.setText(entity.getCreated_at());
        content.setText(entity.getContent());
        head.setImageURI(entity.getUser_avatar());

        // Stays empty unless the comment has images, and an empty list leaves the grid below with
        // nothing to show.
        List<String> images = new ArrayList<>();
        if (entity.getImgs() != null && entity.getImgs().size() > 0) {
            video_rl.setVisibility(View.GONE);
            images.addAll(entity.getImgs());
        } else if (entity.getVideos() != null && entity.getVideos().size() > 0) {
            video_rl.setVisibility(View.VISIBLE);
            // Only the first video is used. Its URL is loaded into bg_img as the cover, and the
            // same URL is played on tap.
            ImageLoaderProxy.loadHeaderImageFromUrl(activity, entity.getVideos().get(0), bg_img);
        } else {
            video_rl.setVisibility(View.GONE);
        }


        // left serves as both the gap between images in a row and the gap under each image.
        int left = DensityUtil.dp2px(activity.mContext, 8);
        int right = DensityUtil.dp2px(activity.mContext, 48);
        // Three square images per row fit in the width left after 48dp. For example, 1080px at 3x
        // density gives (1080 - 144) / 3 = 312px per image.
        int width = (int) ((DensityUtil.getScreenWidth(activity.mContext) - right) / 3 * 1.0f);


        // getView fills this as it builds each grid view, indexed by position, so the viewer can
        // animate from the tapped view.
        View[] views = new View[images.size()];

        flowLayout.setAdapter(new TagAdapter<String>(images) {
            @Override
            public View getView(FlowLayout parent, int position, String url) {
                LayoutInflater mInflater = LayoutInflater.from(activity.mContext);

                View convertView = mInflater.inflate(R.layout.item_bus_com_image, parent, false);

                RelativeLayout seek_view = (RelativeLayout) convertView.findViewById(R.id.seek_view);
                RoundAngleImageView seek_image = (RoundAngleImageView) convertView.findViewById(R.id.seek_image);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) (seek_view.getLayoutParams());
                params.width = params.height = width;
                // The first image of each row (positions 0, 3, 6, ...) gets no left gap, and the
                // others get left, so three fit in the computed width.
                params.setMargins(position % 3 == 0 ? 0 : left, 0, 0, left);
                seek_view.setLayoutParams(params);

                ImageLoaderProxy.loadImageFromUrl(activity.mContext, url, seek_image, R.mipmap.default_image_1, R
                        .mipmap.default_image_1);

                views[position] = convertView;

                seek_image.setOnClickListener(v -> {
                    // Copies all image URLs so the viewer can page through them, starting at the
                    // tapped position.
                    String[] strings = new String[images.size()];
                    for (int i = 0; i < images.size(); i++) {
                        strings[i] = images.get(i);
                    }
                    AnimImageShowActivity.startImageActivity(((Activity) activity.mContext), views, strings,
                            position);
                });

                return convertView;
            }
        });


        // Set on every row, but it only takes effect when the video block is visible, which
        // happens only when getVideos had an entry.
        video_rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("url", entity.getVideos().get(0));
                activity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Rows without data are left exactly as they are.
     */
    @Override
    public void onSetNullData(View view) {

    }
}
