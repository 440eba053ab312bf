/*
 * Binds a mixed home feed in a RecyclerView, where each item's view type picks one of eight
 * layouts: posts with an image grid or inline video (1–3), goods or activity lottery cards (4–5),
 * a questionnaire card (6), a top carousel (7) and a two-slot banner row (8). convert sends each
 * holder to one binder, and the binders route taps either to the base adapter's child-click
 * callback or straight to detail activities, banners going through jumpTo by link type. All video
 * rows share one lazily created TXVodPlayer. Its listener, installed on each video bind, drives
 * whichever cover and play-button views were last remembered in mVideoPostVideoImg and
 * mVideoPostVideoPlay. The static ishide flag decides whether the cover stays up when playback
 * begins.
 */
package com.mivalio.app.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.image.AnimImageShowActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.utils.ScreenUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.BannerDetailsActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.LotteryActivity;
import com.mivalio.app.view.activity.home.QuestionnaireActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.mivalio.app.view.widget.RoundImageView;
import com.ruffian.library.RTextView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Types 1–3 share one layout and one binder, and types 4–5 share another, so a holder is only
 * reused for items of the same type number.
 */
public class HomeHotPageAdapter extends BaseMultiItemQuickAdapter<PostsListEntity, BaseViewHolder> {

    /**
     * Read only when a video row binds, where it picks the mute icon and is pushed into the shared
     * player; a change through setMute shows after the next bind of a video row.
     */
    private boolean isMute = false;

    private OnItemClickListener mListener;
    /**
     * Stays null until the first video post binds, so getVodPlayer can return null before then.
     * After that the same instance serves every video row.
     */
    private TXVodPlayer mVodPlayer;
    /**
     * Inflates the one-to-four image grid layouts that setDynamicInfo builds fresh on each bind.
     */
    protected LayoutInflater mFromInflater;

    /**
     * Static, so it is shared by every adapter instance. It is cleared when a row starts playing
     * from state 0 and set when playback ends or a tap resumes. The BEGIN event reads it to decide
     * whether the cover stays visible.
     */
    private static boolean ishide = false;

    /**
     * The context here only builds the inflater; the binders use the base adapter's inherited
     * mContext for Glide, resources and starting activities.
     */
    public HomeHotPageAdapter(@Nullable List<PostsListEntity> data, Context context) {
        super(data);
        mFromInflater = LayoutInflater.from(context);
        addItemType(1, R.layout.item_home_hot_page);
        addItemType(2, R.layout.item_home_hot_page);
        addItemType(3, R.layout.item_home_hot_page);
        addItemType(4, R.layout.item_home_hot_page_lottery);
        addItemType(5, R.layout.item_home_hot_page_lottery);
        addItemType(6, R.layout.item_home_hot_page_questionnaire);
        addItemType(7, R.layout.layout_hot_banner);
        addItemType(8, R.layout.layout_hot_intermediate_banner);
    }

    /**
     * Registered through setListener; it carries the shared player and a row position.
     */
    public interface OnItemClickListener {
        void onVodPlay(TXVodPlayer mVodPlayer, int position);
    }

    /**
     * Lets the host pause or release the shared player, and returns null if no video row has bound
     * yet.
     */
    public TXVodPlayer getVodPlayer() {
        return mVodPlayer;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * Dispatches on the holder's view type; any type outside 1–8 binds nothing, so its layout
     * keeps whatever it inflated with.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, PostsListEntity item) {
        switch (helper.getItemViewType()) {

            case 1:
            case 2:
            case 3:
                setDynamicInfo(helper, item);
                break;

            case 4:
                setLottery(4, helper, item);
                break;
            case 5:
                setLottery(5, helper, item);
                break;
            case 6:
                setQuestion(helper, item);
                break;
            case 7:
                setTopBanner(helper, item);
                break;
            case 8:
                setIntermediateBanner(helper, item);
                break;


        }
    }

    /**
     * Sizes both cards to half the screen width, with height half-width times 40 over 88 in
     * integer steps. On a 1080-pixel screen that gives 540 wide and 21600 / 88 = 245 high. It then
     * fills one or two slots from getBanners2.
     */
    private void setIntermediateBanner(BaseViewHolder helper, PostsListEntity item) {

        ImageView roundImageView_1 = helper.getView(R.id.rImg_1);
        ImageView roundImageView_2 = helper.getView(R.id.rImg_2);
        CardView cardView_1 = helper.getView(R.id.cv_1);
        CardView cardView_2 = helper.getView(R.id.cv_2);
        ViewGroup.LayoutParams layoutParams = cardView_1.getLayoutParams();
        LinearLayout layoutParams_ll = helper.getView(R.id.ll_all);
        layoutParams.width = SystemManager.getScreenWith(mContext) / 2;
        layoutParams.height = SystemManager.getScreenWith(mContext) / 2 * 40 / 88;
        cardView_1.setLayoutParams(layoutParams);


        ViewGroup.LayoutParams layoutParams_2 = cardView_2.getLayoutParams();
        layoutParams_2.width = SystemManager.getScreenWith(mContext) / 2;
        layoutParams_2.height = SystemManager.getScreenWith(mContext) / 2 * 40 / 88;
        cardView_2.setLayoutParams(layoutParams_2);
        // Both cards are reset before deciding, because a recycled holder may carry the previous
        // item's state. With exactly one banner the second card stays INVISIBLE, so it keeps its
        // space, while an empty or null list turns both GONE.
        cardView_1.setVisibility(View.INVISIBLE);
        cardView_2.setVisibility(View.INVISIBLE);


        if (item.getBanners2() != null && item.getBanners2().size() > 0) {
            cardView_1.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getBanners2().get(0).getImg()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(roundImageView_1);
            if (item.getBanners2().size() > 1) {
                Glide.with(mContext).load(item.getBanners2().get(1).getImg()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(roundImageView_2);
                cardView_2.setVisibility(View.VISIBLE);
            }
        } else {
            cardView_1.setVisibility(View.GONE);
            cardView_2.setVisibility(View.GONE);

        }


        // The listeners read getBanners2 when tapped, not when bound, so each entry's link type,
        // id and link_type_id at tap time decide the target.
        roundImageView_2.setOnClickListener(v -> {
            jumpTo(item.getBanners2().get(1).getLink_type(), item.getBanners2().get(1).getId(), item.getBanners2().get(1).getLink_type_id());
        });

        roundImageView_1.setOnClickListener(v -> {
            jumpTo(item.getBanners2().get(0).getLink_type(), item.getBanners2().get(0).getId(), item.getBanners2().get(0).getLink_type_id());
        });

    }

    /**
     * Chooses an activity from the link type string: "2" and "3" open banner details by banner id,
     * "4" opens goods details with type 1, "5" opens a post, "6" a lottery with type 0, and "7" a
     * questionnaire, each taking the third argument as its id. Any other value does nothing. A
     * null linkType throws NullPointerException, as a string switch does.
     */
    private void jumpTo(String linkType, String BannerId, String other) {
        switch (linkType) {
            case "2":
            case "3":
                mContext.startActivity(new Intent(mContext, BannerDetailsActivity.class).putExtra("banner_id", BannerId));
                break;
            case "4":
                mContext.startActivity(new Intent(mContext, GoodDetailsActivity.class).putExtra("type", 1).putExtra("id", other));
                break;
            case "5":
                mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId", other));
                break;
            case "6":
                mContext.startActivity(new Intent(mContext, LotteryActivity.class).putExtra("type", 0).putExtra("data", other));
                break;
            case "7":
                // Concatenation with an empty string forces the extra to be a String, matching the
                // lottery and questionnaire extras elsewhere in this adapter.
                mContext.startActivity(new Intent(mContext, QuestionnaireActivity.class).putExtra("question_id", "" + other));
                break;
        }
    }


    /**
     * Width is the screen width minus 16 dp, and height is half of that; if dp2px returns 48, a
     * 1080 screen gives 1032 by 516. getBanners must be non-null, since it is looped over
     * directly.
     */
    private void setTopBanner(BaseViewHolder helper, PostsListEntity item) {
        Banner banner = helper.getView(R.id.bus_image);
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = SystemManager.getScreenWith(mContext) - DensityUtil.dp2px(mContext, 16);
        lp.height = (SystemManager.getScreenWith(mContext) - DensityUtil.dp2px(mContext, 16)) / 2;
        banner.setLayoutParams(lp);
        // URLs are collected in list order, so the carousel position passed to the click callback
        // indexes straight back into getBanners.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < item.getBanners().size(); i++) {
            images.add(item.getBanners().get(i).getImg());
        }
        banner.setAdapter(new ImageAdapter(mContext, images)).setIndicator(new CircleIndicator(mContext)).setOnBannerListener((data, position1) -> {
            // Logs the tapped carousel position at error level before jumping.
            Log.e("setTopBanner: ", position1 + "");
            jumpTo(item.getBanners().get(position1).getLink_type(), item.getBanners().get(position1).getId(), item.getBanners().get(position1).getLink_type_id());
        });
    }


    /**
     * Binds the poster header and questionnaire text; getQuestion must be non-null. The card tap
     * opens the questionnaire with question_id as a string, while the header and menu taps go to
     * the base adapter's child-click callback.
     */
    private void setQuestion(BaseViewHolder helper, PostsListEntity item) {
        Glide.with(mContext).load(item.getUser_avatar_id()).into((ImageView) helper.getView(R.id.is_guang));
        Glide.with(mContext).load(item.getUser_avatar()).apply(new RequestOptions().error(R.mipmap.default_user_head).placeholder(R.mipmap.default_user_head)).into((CircleImageView) helper.getView(R.id.dynamic_head));
        Glide.with(mContext).load(item.getUser_tag_img()).apply(new RequestOptions().error(R.mipmap.default_user_head).placeholder(R.mipmap.default_user_head)).into((ImageView) helper.getView(R.id.tag_user));
        helper.setText(R.id.dynamic_name, item.getUser_name());
        helper.setText(R.id.tv_question, item.getQuestion().getName());
        helper.setText(R.id.des, item.getQuestion().getDesc());
        // Unlike the banner links, this uses the item's own question_id rather than a
        // link_type_id.
        helper.getView(R.id.cl_Questionnaire).setOnClickListener(view -> mContext.startActivity(new Intent(mContext, QuestionnaireActivity.class).putExtra("question_id", "" + item.getQuestion_id())));
        helper.addOnClickListener(R.id.dynamic_user, R.id.dynamic_menu);
    }

    /**
     * Binds the shared header, then the card body by type. Type 4 is a goods card: it hides the
     * market price, lottery label and lottery button and links to goods details. Type 5 fills
     * those from getActivity and links to the lottery screen. Since 4 and 5 are separate view
     * types, the GONE settings made for type 4 never reach a type-5 holder.
     */
    private void setLottery(int type, BaseViewHolder helper, PostsListEntity item) {

        Glide.with(mContext).load(item.getUser_avatar_id()).into((ImageView) helper.getView(R.id.is_guang));

        Glide.with(mContext).load(item.getUser_avatar()).apply(new RequestOptions().error(R.mipmap.default_user_head).placeholder(R.mipmap.default_user_head).diskCacheStrategy(DiskCacheStrategy.ALL)).into((CircleImageView) helper.getView(R.id.dynamic_head));

        Glide.with(mContext).load(item.getUser_tag_img()).apply(new RequestOptions().error(R.mipmap.default_user_head).placeholder(R.mipmap.default_user_head).diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.tag_user));

        helper.setText(R.id.dynamic_name, item.getUser_name());


        if (type == 4) {
            // getGoods must be non-null for type-4 items, since its image, name, price and id are
            // read without a check.
            Glide.with(mContext).load(item.getGoods().getImgs()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into((RoundImageView) helper.getView(R.id.shop_name));
            helper.setText(R.id.goods_name, item.getGoods().getName());
            helper.setText(R.id.shop_price, "¥" + item.getGoods().getPrice());
            helper.getView(R.id.tv_shicahng).setVisibility(View.GONE);
            helper.getView(R.id.tv_chou).setVisibility(View.GONE);
            helper.getView(R.id.rtv_lottery).setVisibility(View.GONE);
            helper.getView(R.id.cl_lottery_goods).setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, GoodDetailsActivity.class).putExtra("type", 1).putExtra("id", item.getGoods().getId()));
            });
        } else if (type == 5) {
            // With no activity, only the header is bound and the card body keeps its inflated or
            // recycled content.
            if (item.getActivity() != null) {
                Glide.with(mContext).load(item.getActivity().getImg()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into((RoundImageView) helper.getView(R.id.shop_name));
                helper.setText(R.id.goods_name, item.getActivity().getName());

                // Activity type "0" shows a zero price, "1" shows type_num followed by a unit
                // label, and "2" shows type_num after the currency sign; other types leave the
                // price text as it is.
                if (item.getActivity().getType().equals("0")) {
                    helper.setText(R.id.shop_price, "¥0");
                } else if (item.getActivity().getType().equals("1")) {
                    helper.setText(R.id.shop_price, item.getActivity().getType_num() + "福豆");
                } else if (item.getActivity().getType().equals("2")) {
                    helper.setText(R.id.shop_price, "¥" + item.getActivity().getType_num());
                }
                helper.setText(R.id.tv_shicahng, "¥" + item.getActivity().getMarket_price() + " 市场价");
                RTextView textView = helper.getView(R.id.rtv_lottery);
                // Stage "0" and "2" set a label and a grey background, while stage "1" changes
                // only the label and keeps the current background.
                switch (item.getActivity().getStage()) {
                    case "0":
                        textView.setText("即将开始");
                        textView.setBackgroundColorNormal(mContext.getResources().getColor(R.color.color_b4b8c1));
                        break;
                    case "1":
                        textView.setText("参与抽奖");
                        break;

                    case "2":
                        textView.setBackgroundColorNormal(mContext.getResources().getColor(R.color.color_b4b8c1));
                        textView.setText("已结束");
                        break;

                }
                // The lottery screen gets type 0 and the activity id as a string, the same extras
                // jumpTo sends for link type "6".
                helper.getView(R.id.cl_lottery_goods).setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, LotteryActivity.class).putExtra("type", 0).putExtra("data", "" + item.getActivity().getId()));
                });
            }
        }
        // Both lottery variants route header and menu taps to the base adapter's child-click
        // callback.
        helper.addOnClickListener(R.id.dynamic_user, R.id.dynamic_menu);
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * These remember the cover and play button of the row most recently started or resumed. The
     * single player listener acts on them rather than on the views of the row that installed it.
     */
    private ImageView mVideoPostVideoImg = null;
    private ImageView mVideoPostVideoPlay = null;
    /**
     * Notified when the first video frame arrives; it is set through SetonStopPlay.
     */
    public StopClickListener stopClickListener;

    // 动态视图
    public void setDynamicInfo(BaseViewHolder helper, PostsListEntity detailsEntity) {
        // Binds a post: header, info line, counts, topics, then either the video area (type 2) or
        // an image grid, then child-click ids. Special styling for user group "3" is applied last,
        // so it overrides the sex icon and info text set earlier.
        RelativeLayout videoLayout = helper.getView(R.id.post_video_layout);
        TXCloudVideoView videoView = helper.getView(R.id.post_video);
        ImageView videoImg = helper.getView(R.id.post_video_img);
        ImageView postPlay = helper.getView(R.id.post_video_play);
        ImageView videoMute = helper.getView(R.id.video_mute);
        // Makes the video area as tall as the screen is wide; the cast assumes its parent is a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(mContext);
        videoLayout.setLayoutParams(layoutParams);
        //收藏
        helper.setImageResource(R.id.dynamic_collect, detailsEntity.getIs_collect() == 0 ? R.mipmap.ic_dynamic_collect : R.mipmap.ic_dynamic_have_collect);
        //用户头像
        String headImg = detailsEntity.getUser_avatar();
        //用户昵称
        String name = detailsEntity.getUser_name();
        //用户性别
        if (detailsEntity.getUser_sex().equals("1")) {
            // Sex "1" and "2" show their icons; any other value hides the icon. getUser_sex must
            // be non-null.
            helper.getView(R.id.dynamic_sex).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.dynamic_sex, R.mipmap.ic_sex_man);
        } else if (detailsEntity.getUser_sex().equals("2")) {
            helper.getView(R.id.dynamic_sex).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.dynamic_sex, R.mipmap.ic_sex_woman);
        } else {
            helper.getView(R.id.dynamic_sex).setVisibility(View.GONE);
        }
        //拼接用户城市 时间 距离
        StringBuffer info = new StringBuffer();
        // Builds city, then a space and the relative time parsed from created_at, then a distance
        // when the location check passes. With an empty city the line starts with the space.
        if (!StringUtils.isEmpty(detailsEntity.getCity())) {
            info.append(detailsEntity.getCity());
        }
        info.append(" " + TimeUtil.getStandardDate(TimeUtil.getTime(detailsEntity.getCreated_at(), "yyyy-MM-dd HH:mm:ss")));
        // getCitycode must be non-null; "0" suppresses the distance even when location is
        // available.
        if (SystemManager.checkLocation(mContext) && !(detailsEntity.getCitycode().equals("0"))) {
            info.append(" 距离" + StringUtils.floadFormatStrTwoPoint(detailsEntity.getDistance()) + "km");
        }
        String time = info.toString();
        //动态内容
        String content = detailsEntity.getDesc();
        //点赞数量
        int likeNumber = Integer.parseInt(detailsEntity.getLike_num());
        //评论数量
        int commentNumber = Integer.parseInt(detailsEntity.getComment_num());

        // The like and comment counts above go through Integer.parseInt, so a null or non-numeric
        // value throws NumberFormatException before the header text is set.
        CircleImageView dynamicHead = helper.getView(R.id.dynamic_head);
        Glide.with(mContext).load(headImg).apply(new RequestOptions().error(R.mipmap.default_user_head).placeholder(R.mipmap.default_user_head))
                .into(dynamicHead);
        helper.setText(R.id.dynamic_name, name);
        helper.setText(R.id.dynamic_time, time);
        helper.setText(R.id.dynamic_content, content);
        helper.setText(R.id.like_number, String.valueOf(likeNumber));
        helper.setText(R.id.comment_number, String.valueOf(commentNumber));
        // is_like "0" shows the plain icon; any other value shows the red one.
        helper.setImageResource(R.id.dynamic_like, detailsEntity.getIs_like().equals("0") ?
                R.mipmap.ic_dynamic_like : R.mipmap.ic_dynamic_like_red);
        TagFlowLayout topicList = helper.getView(R.id.topic_list);

        List<PostsListEntity.TopicBean> topicEntities = detailsEntity.getTopics();

        // Clears tags left by a previously bound post before a fresh adapter is attached for this
        // post's topics.
        topicList.removeAllViews();

        topicList.setAdapter(new TopicTagAdapter(this, topicEntities, topicList));

        RelativeLayout itemLayout = helper.getView(R.id.dynamic_file);
        // The image grid is rebuilt from scratch on every bind, so old children are dropped first;
        // video posts also hide this container.
        itemLayout.removeAllViews();
        // Type 2 is a video post; any other type is treated as an image post.
        if (detailsEntity.getType() == 2) {
            // The cover's tag remembers which URL it was loaded from. Rebinding the same post
            // skips the Glide load, while a recycled holder showing another post compares unequal
            // and reloads.
            if (videoImg.getTag() == null || !detailsEntity.getVideo().equals(videoImg.getTag().toString())) {
                //加载视频封面图
                Glide.with(mContext).load(detailsEntity.getVideo()).
                        apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(videoImg);
                videoImg.setTag(detailsEntity.getVideo());
            }
            itemLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoImg.setVisibility(View.VISIBLE);
            // One player for the whole list; later video rows reuse it and only move its view and
            // source.
            if (mVodPlayer == null) {
                mVodPlayer = new TXVodPlayer(mContext);
            }

            // Replaces the listener on every video bind, so one listener is active at a time, and
            // it always works on the remembered views.
            mVodPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                    switch (event) {
                        // On BEGIN, a fresh start (ishide false) keeps the cover up until the
                        // first frame, while after a replay or tap-resume (ishide true) it hides
                        // at once. The play button is hidden either way.
                        case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                            if (mVideoPostVideoImg != null && !ishide) {
                                mVideoPostVideoImg.setVisibility(View.VISIBLE);
                            } else {
                                mVideoPostVideoImg.setVisibility(View.GONE);
                            }
                            if (mVideoPostVideoPlay != null) {
                                mVideoPostVideoPlay.setVisibility(View.GONE);
                            }
                            break;
                        case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                            break;
                        // The first decoded frame tells the host through stopClickListener and
                        // hides both the cover and the play button.
                        case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                            if (stopClickListener != null) {
                                stopClickListener.onStopPlay();
                            }
                            if (mVideoPostVideoImg != null) {
                                mVideoPostVideoImg.setVisibility(View.GONE);
                            }
                            if (mVideoPostVideoPlay != null) {
                                mVideoPostVideoPlay.setVisibility(View.GONE);
                            }
                            break;
                        // At the end it calls resume and sets ishide, so if playback begins again
                        // the cover is hidden straight away.
                        case TXLiveConstants.PLAY_EVT_PLAY_END:
                            if (mVodPlayer != null) {
                                mVodPlayer.resume();
                                ishide = true;
                            }

                            if (mVideoPostVideoPlay != null) {
                                mVideoPostVideoPlay.setVisibility(View.GONE);
                            }
                            if (mVideoPostVideoImg != null) {
                                mVideoPostVideoImg.setVisibility(View.GONE);
                            }

                            break;
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

                }
            });

            // State 0 plays: it clears ishide, remembers this row's cover and button, attaches the
            // view and calls startPlay, so each rebind of a state-0 row starts the URL again.
            // State 2 pauses with cover and button shown, state 1 pauses with only the cover
            // shown, and other states leave the player alone.
            if (detailsEntity.getState() == 0) {
                ishide = false;
                mVideoPostVideoImg = videoImg;
                mVideoPostVideoPlay = postPlay;
                mVodPlayer.setPlayerView(videoView);
                mVodPlayer.startPlay(detailsEntity.getVideo());
            } else if (detailsEntity.getState() == 2) {
                mVodPlayer.pause();
                videoImg.setVisibility(View.VISIBLE);
                postPlay.setVisibility(View.VISIBLE);
            } else if (detailsEntity.getState() == 1) {
                mVodPlayer.pause();
                videoImg.setVisibility(View.VISIBLE);
            }
            // The icon and the player both take isMute. The player's setting is global, so the
            // last video row bound sets it for every video.
            if (isMute) {
                videoMute.setImageResource(R.mipmap.ic_mute);
            } else {
                videoMute.setImageResource(R.mipmap.ic_post_video);
            }
            mVodPlayer.setMute(isMute);

            // A tap toggles this post's stored state. A playing post (0) pauses, moves to state 1
            // and shows the remembered play button. Otherwise it sets ishide, remembers this row's
            // views, moves to state 0 and resumes. Because the entity's state changes, a later
            // rebind pauses or plays to match.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailsEntity.getState() == 0) {
                        mVodPlayer.pause();
                        detailsEntity.setState(1);
                        mVideoPostVideoPlay.setVisibility(View.VISIBLE);
                    } else {
                        ishide = true;
                        mVideoPostVideoImg = videoImg;
                        mVideoPostVideoPlay = postPlay;
                        detailsEntity.setState(0);
                        mVodPlayer.resume();
                    }
                }
            });
        } else {
            itemLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            List<String> imgs = detailsEntity.getImgs();

            // Caps the grid at four images; a null list gives size 0, so no grid is inflated and
            // the loop below does not run.
            int size = 0;
            if (imgs != null) {
                size = imgs.size() > 4 ? 4 : imgs.size();
            }

            // Each case inflates the layout for that count and stores its image views in display
            // order, so imageViews[i] shows imgs.get(i).
            View[] imageViews = new View[size];
            switch (size) {
                case 1:
                    LinearLayout imageLayout = (LinearLayout) mFromInflater.inflate(R.layout.item_dynamic_image_one, itemLayout, false);
                    imageViews[0] = imageLayout.findViewById(R.id.dynamic_image_one);
                    itemLayout.addView(imageLayout);
                    break;
                case 2:
                    View imageLayout2 = mFromInflater.inflate(R.layout.item_dynamic_image_2, itemLayout, false);
                    imageViews[0] = imageLayout2.findViewById(R.id.dynamic_image_1);
                    imageViews[1] = imageLayout2.findViewById(R.id.dynamic_image_2);
                    itemLayout.addView(imageLayout2);
                    break;
                case 3:
                    View imageLayout3 = mFromInflater.inflate(R.layout.item_dynamic_image_3, itemLayout, false);
                    imageViews[0] = imageLayout3.findViewById(R.id.dynamic_image_1);
                    imageViews[1] = imageLayout3.findViewById(R.id.dynamic_image_2);
                    imageViews[2] = imageLayout3.findViewById(R.id.dynamic_image_3);
                    itemLayout.addView(imageLayout3);
                    break;
                case 4:
                    View imageLayout4 = mFromInflater.inflate(R.layout.item_dynamic_image_4, itemLayout, false);
                    imageViews[0] = imageLayout4.findViewById(R.id.dynamic_image_1);
                    imageViews[1] = imageLayout4.findViewById(R.id.dynamic_image_2);
                    imageViews[2] = imageLayout4.findViewById(R.id.dynamic_image_3);
                    imageViews[3] = imageLayout4.findViewById(R.id.dynamic_image_4);
                    itemLayout.addView(imageLayout4);
                    break;
            }

            // Loads each image by index. pos and finalSize are copied into locals the click lambda
            // can capture. For six images, size is 4, the viewer receives the first four URLs, and
            // tapping the third view opens it at index 2.
            for (int i = 0; i < imageViews.length; i++) {
                ImageView imageView = (ImageView) imageViews[i];
                int pos = i;
                int finalSize = size;
                Glide.with(mContext).load(imgs.get(i)).
                        apply(new RequestOptions().error(R.mipmap.default_image_1).placeholder(R.mipmap.default_image_1))
                        .into(imageView);
                imageView.setOnClickListener(v -> {
                    String[] urls = new String[finalSize];
                    for (int j = 0; j < finalSize; j++) {
                        urls[j] = imgs.get(j);
                    }
                    // mContext must be an Activity here, or the cast throws ClassCastException.
                    // The views are passed along with the URLs so the viewer can relate each page
                    // to its thumbnail.
                    AnimImageShowActivity.startImageActivity((Activity) mContext, imageViews, urls, pos);
                });
            }
        }

        // These child ids go to the base adapter's child-click callback, where the host tells them
        // apart by id. The mute toggle and cover tap are handled there, not in this adapter.
        helper.addOnClickListener(R.id.dynamic_root, R.id.dynamic_collect,
                R.id.attention_button,
                R.id.dynamic_user,
                R.id.dynamic_menu,
                R.id.dynamic_share,
                R.id.dynamic_like_page,
                R.id.dynamic_comment_page,
                R.id.video_mute,
                R.id.post_video_img);


        // Group "3" posts show the tag image and badge, hide the sex icon, replace the info line
        // with fixed text and use the accent name colour. The else branch resets the badge and
        // name colour, so recycled holders do not keep this styling.
        if (detailsEntity.getUser_group().equals("3")) {
            Glide.with(mContext).load(detailsEntity.getUser_tag_img()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.tag_user));
            helper.getView(R.id.is_guang).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(detailsEntity.getUser_avatar_id()).into((ImageView) helper.getView(R.id.is_guang));
            helper.getView(R.id.dynamic_sex).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.dynamic_time)).setText("关注更多精彩");
            ((TextView) helper.getView(R.id.dynamic_name)).setTextColor(mContext.getResources().getColor(R.color.color_d37640));
        } else {
            Glide.with(mContext).load("").apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.tag_user));
            helper.getView(R.id.is_guang).setVisibility(View.GONE);
            helper.getView(R.id.dynamic_sex).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.dynamic_name)).setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        }

    }

    /**
     * The listener set here is called at each first-frame event of the shared player.
     */
    public void SetonStopPlay(StopClickListener stopClickListener) {
        this.stopClickListener = stopClickListener;
    }


    /**
     * Lets the host react when a video delivers its first frame, for example to stop other media.
     */
    public interface StopClickListener {
        void onStopPlay();//停止播放
    }

    /**
     * Ids follow adapter position, not item identity, so an item moved to a new position reports a
     * different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
