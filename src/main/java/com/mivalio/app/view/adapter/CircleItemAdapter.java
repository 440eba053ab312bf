/*
 * Binds the rows of a list of circles, each row showing the circle's logo, name, a status label
 * and a preview of its first post. setView reuses rows through a ViewHolder, resets the parts a
 * recycled row may carry over, and then picks the label and preview from the row's
 * HomeCircleListEntity. Menu taps go to an OnCircleItemClickListener set through setListener. Taps
 * on the row open CircleDetailsActivity, and taps on the preview open DynamicDetailsActivity for
 * the first post. For a video preview, setShortVideos also collects every video post of the circle
 * into the intent.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.HomeCircleListEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleItemAdapter extends BaseListViewAdapter<HomeCircleListEntity> {

    /**
     * Null until setListener is called, and while it is null, taps on the menu icon do nothing.
     */
    private OnCircleItemClickListener listener;

    /**
     * Preview heights in pixels, keyed by how many image tiles are shown (1, 2 or 3), computed
     * once in the constructor.
     */
    private HashMap<Integer, Integer> mSizeMap;

    public CircleItemAdapter(Context context, List<HomeCircleListEntity> data) {
        super(context, data);
        // The usable width is the screen width minus 16dp of margins. For example, on a 1080px
        // screen where 16dp is 48px and 8dp is 24px, dis is 1032. That gives a height of 607 for
        // one tile (dis/1.7), 504 for two ((1032-24)/2) and 328 for three ((1032-48)/3).
        double dis = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 16);

        mSizeMap = new HashMap<>();
        mSizeMap.put(1, (int) (dis / 1.7));
        mSizeMap.put(2, (int) ((dis - DensityUtil.dp2px(mContext, 8)) / 2));
        mSizeMap.put(3, (int) ((dis - DensityUtil.dp2px(mContext, 16)) / 3));
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets its child views looked up once and cached in the tag. A recycled row
        // reads them back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.circleIcon = convertView.findViewById(R.id.circle_icon);
            viewHolder.circleName = convertView.findViewById(R.id.circle_name);
            viewHolder.circleDes = convertView.findViewById(R.id.circle_des);
            viewHolder.circleMenu = convertView.findViewById(R.id.circle_menu);
            viewHolder.circleImage = convertView.findViewById(R.id.circle_image);
            viewHolder.circleDetails = convertView.findViewById(R.id.circle_details);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(mListData.get(position).getLogo()).into(viewHolder.circleIcon);
        viewHolder.circleName.setText(mListData.get(position).getName());

        // The menu icon is reset to hidden on every bind, so a recycled row does not keep the icon
        // of the row it last showed. Only the recommended branch and roles 2 and 3 turn it back
        // on.
        viewHolder.circleMenu.setVisibility(View.GONE);

        // The recommended flag takes precedence over the role. A recommended circle always gets
        // the highlighted "官方推荐" label with white text on a blue shape.
        if (mListData.get(position).getIs_recommend().equals("1")) {
            viewHolder.circleMenu.setVisibility(View.VISIBLE);
            viewHolder.circleDes.setText("官方推荐");
            viewHolder.circleDes.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.circleDes.setBackgroundResource(R.drawable.bg_0078ff_8dp_shape);
        } else {
            // Role "1" labels the row "圈主" with no menu. Roles "2" and "3" show the menu and a
            // "关注圈子" label. Both use grey text on a transparent background.
            switch (mListData.get(position).getRole()) {
                case "1"://圈主
                    viewHolder.circleDes.setText("圈主");
                    viewHolder.circleDes.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    viewHolder.circleDes.setBackgroundResource(R.color.transparent);
                    break;
                case "2":
                case "3":
                    viewHolder.circleMenu.setVisibility(View.VISIBLE);
                    viewHolder.circleDes.setText("关注圈子");
                    viewHolder.circleDes.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    viewHolder.circleDes.setBackgroundResource(R.color.transparent);
                    break;
            }
        }
        // The click listeners are replaced on every bind, so each one captures the position this
        // row currently shows rather than a stale one from recycling.
        viewHolder.circleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, viewHolder.circleMenu);
                }
            }
        });
        viewHolder.circleDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Regular list rows pass circleType 0, whereas CircleHotItemAdapter passes 1.
                mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                        .putExtra("circleType", 0)
                        .putExtra("circleId", mListData.get(position).getId())
                        .putExtra("circleName", "汪星人根据地"));
            }
        });

        // A circle with a null or empty post list gets no preview area at all.
        if (mListData.get(position).getPosts() == null || mListData.get(position).getPosts().size() == 0) {
            viewHolder.circleImage.setVisibility(View.GONE);
        } else {
            viewHolder.circleImage.setVisibility(View.VISIBLE);

            // Only the first post is previewed. Its type selects the layout: "1" is images, "2" is
            // video, and anything else hides the preview.
            if (mListData.get(position).getPosts().get(0).getType().equals("1")) {
                //图片
                viewHolder.circleImage.setVisibility(View.VISIBLE);

                // The tile count is the image count capped at 3, with a missing or empty image
                // list counting as 1. For example, 5 images give 3 tiles and the height
                // mSizeMap.get(3), while an empty list gives one tile showing the default image.
                int length = mListData.get(position).getPosts().get(0).getImgs() == null || mListData.get(position).getPosts().get(0).getImgs().size() == 0
                        ? 1 : mListData.get(position).getPosts().get(0).getImgs().size();
                if (length >= 3) {
                    length = 3;
                }
                Integer layoutHeight = mSizeMap.get(length);

                // Old tiles from a recycled row are removed before the new layout is added, so
                // previews do not pile up.
                viewHolder.circleImage.removeAllViews();
                ViewGroup.LayoutParams layoutParams = viewHolder.circleImage.getLayoutParams();
                layoutParams.height = layoutHeight;
                viewHolder.circleImage.setLayoutParams(layoutParams);
                // The image layouts each come from their own resource for one, two or three tiles.
                // In the two- and three-tile layouts, tile i is child i of the inflated
                // LinearLayout and shows image i. Every tile opens the same post.
                switch (length) {
                    case 1:
                        View viewOne = mFrom.inflate(R.layout.item_circle_image_one, viewHolder.circleImage, false);
                        NiceImageView imageView = viewOne.findViewById(R.id.circle_image_one);
                        if (mListData.get(position).getPosts().get(0).getImgs() == null || mListData.get(position).getPosts().get(0).getImgs().size() == 0) {
                            imageView.setImageResource(R.mipmap.default_image_2);
                        } else {
                            String image = mListData.get(position).getPosts().get(0).getImgs().get(0);
                            Glide.with(mContext).load(image).into(imageView);
                        }
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                        .putExtra("dynamicId", mListData.get(position).getPosts().get(0).getId()));
                            }
                        });
                        viewHolder.circleImage.addView(viewOne);
                        break;
                    case 2:
                        LinearLayout viewTwo = (LinearLayout) mFrom.inflate(R.layout.item_circle_image_2, viewHolder.circleImage, false);
                        // The loop runs to the tile count, so the layout must have at least that
                        // many children, and the image list at least that many entries, which the
                        // cap above guarantees.
                        for (int i = 0; i < length; i++) {
                            if (mListData.get(position).getPosts().get(0).getImgs() == null || mListData.get(position).getPosts().get(0).getImgs().size() == 0) {
                                SimpleDraweeView draweeView2 = (SimpleDraweeView) viewTwo.getChildAt(i);
                                draweeView2.setImageResource(R.mipmap.default_image_2);
                            } else {
                                String image = mListData.get(position).getPosts().get(0).getImgs().get(i);
                                Glide.with(mContext).load(image).into((NiceImageView) viewTwo.getChildAt(i));
                            }
                            viewTwo.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                            .putExtra("dynamicId", mListData.get(position).getPosts().get(0).getId()));
                                }
                            });
                        }
                        viewHolder.circleImage.addView(viewTwo);
                        break;
                    case 3:
                        LinearLayout viewThree = (LinearLayout) mFrom.inflate(R.layout.item_circle_image_3, viewHolder.circleImage, false);
                        for (int i = 0; i < length; i++) {
                            if (mListData.get(position).getPosts().get(0).getImgs() == null || mListData.get(position).getPosts().get(0).getImgs().size() == 0) {
                                SimpleDraweeView draweeView2 = (SimpleDraweeView) viewThree.getChildAt(i);
                                draweeView2.setImageResource(R.mipmap.default_image_2);
                            } else {
                                String image = mListData.get(position).getPosts().get(0).getImgs().get(i);
                                Glide.with(mContext).load(image).into((NiceImageView) viewThree.getChildAt(i));
                            }
                            viewThree.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                            .putExtra("dynamicId", mListData.get(position).getPosts().get(0).getId()));
                                }
                            });
                        }
                        viewHolder.circleImage.addView(viewThree);
                        break;
                }
            } else if (mListData.get(position).getPosts().get(0).getType().equals("2")) {
                //视频
                viewHolder.circleImage.setVisibility(View.VISIBLE);
                // A video preview always uses the single-tile height and layout.
                Integer layoutHeight = mSizeMap.get(1);
                viewHolder.circleImage.removeAllViews();
                ViewGroup.LayoutParams layoutParams = viewHolder.circleImage.getLayoutParams();
                layoutParams.height = layoutHeight;
                viewHolder.circleImage.setLayoutParams(layoutParams);

                View viewOne = mFrom.inflate(R.layout.item_circle_image_one, viewHolder.circleImage, false);
                NiceImageView imageView = viewOne.findViewById(R.id.circle_image_one);
                // A null or empty video string shows the default image. Otherwise the video
                // address itself is handed to Glide to draw the preview.
                if (mListData.get(position).getPosts().get(0).getVideo() == null || mListData.get(position).getPosts().get(0).getVideo().equals("")) {
                    imageView.setImageResource(R.mipmap.default_image_2);
                } else {
                    String image = mListData.get(position).getPosts().get(0).getVideo();
                    Glide.with(mContext).load(image).into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Besides the first post's id, the details screen receives every video
                        // post of this circle, in post order.
                        ArrayList<ShortVideoEntity> shortVideos = setShortVideos(mListData.get(position).getPosts());
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                .putExtra("dynamicId", mListData.get(position).getPosts().get(0).getId())
                                .putExtra("videoGridInfo", shortVideos));
                    }
                });
                viewHolder.circleImage.addView(viewOne);
            } else {
                viewHolder.circleImage.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one row, stored in the row's tag by setView.
     */
    class ViewHolder {
        ImageView circleIcon;
        TextView circleName;
        TextView circleDes;
        ImageView circleMenu;
        RelativeLayout circleDetails;
        RelativeLayout circleImage;
    }

    public void setListener(OnCircleItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row position and the menu icon view, so the caller can anchor a popup to the
     * icon.
     */
    public interface OnCircleItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Keeps only posts of type "2" and copies just their id and video into ShortVideoEntity
     * objects. A circle with no video posts yields an empty list.
     */
    private ArrayList<ShortVideoEntity> setShortVideos(List<HomeCircleListEntity.HomeCirclePosts> posts) {
        ArrayList<ShortVideoEntity> shortVideoEntities = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getType().equals("2")) {
                ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                shortVideoEntity.setId(posts.get(i).getId());
                shortVideoEntity.setVideo(posts.get(i).getVideo());
                shortVideoEntities.add(shortVideoEntity);
            }
        }
        return shortVideoEntities;
    }

}
