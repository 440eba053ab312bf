/*
 * Fills a feed list in which an item without a post becomes a header row and an item with a post
 * becomes a post row. The header row has a horizontal friend-recommendation list and an image
 * banner. The post row shows the author, time, location, text, topics, and like and comment
 * counts, plus either up to four images or a video. One TXVodPlayer is shared by every video row:
 * the row whose state is 0 gets the player's view and starts playback, and mVideoPostVideoImg and
 * mVideoPostVideoPlay remember that row's cover and play button so that player events can toggle
 * them. Child clicks are registered so the host reacts through the adapter's callbacks and the two
 * listener interfaces.
 */
package com.mivalio.app.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.FocusItemEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.ViewPageCycleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.utils.ScreenUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.BannerDetailsActivity;
import com.mivalio.app.view.activity.circle.CircleTopicDetailsActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FocusPageAdapter extends BaseQuickAdapter<FocusItemEntity, BaseViewHolder> {
    /**
     * Created lazily when the first video row is bound and reused for every later one; it stays
     * null until then.
     */
    private TXVodPlayer mVodPlayer;
    private OnItemClickListener mListener;
    /**
     * Read only while a row is bound, so a change through setMute shows only after the row is
     * rebound.
     */
    private boolean isMute = false;//是否静音
    /**
     * These hold the cover and play-button views of the row the player was last started or resumed
     * on; player events change their visibility.
     */
    private ImageView mVideoPostVideoImg = null;
    private ImageView mVideoPostVideoPlay = null;
    /**
     * Controls whether the cover is hidden once playback progresses. It is set true after the
     * video ends and when a tap resumes playback, and cleared by the next progress event or when a
     * state-0 row starts playing.
     */
    private boolean ishide = true;
    /**
     * Holds the banner view of the header row bound most recently.
     */
    private ViewPageCycleImageView mFocusTopImage = null;
    public StopFocusClickListener stopFocusClickListener;
    /**
     * Built from the constructor's context and used to inflate the topic tags and the image grids.
     */
    protected LayoutInflater mFromInflater;
    public FocusPageAdapter(@Nullable  List<FocusItemEntity> data, Context context) {
        super(R.layout.item_focus_page, data);
        this.mFromInflater = LayoutInflater.from(context);
    }

    /**
     * Returns null until a video row has been bound.
     */
    public TXVodPlayer getVodPlayer() {
        return mVodPlayer;
    }

    public void setListener(FocusPageAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FocusItemEntity item) {

        PostsListEntity detailsEntity = item.getPost();
        // An item with no post is the header row.
        if (detailsEntity == null) {
            helper.getView(R.id.header_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.post_layout).setVisibility(View.GONE);
            //设置推荐好友列表
            RecyclerView list= helper.getView(R.id.recommend);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            list.setLayoutManager(layoutManager);
            // A new AddFriendAdapter is built on every bind of the header from the header's
            // recommends list, with 0 as its third argument.
            AddFriendAdapter adapter = new AddFriendAdapter(mContext,item.getHeader().getRecommends(),0);
            list.setAdapter(adapter);
            //Banner设置
             if (mFocusTopImage != helper.getView(R.id.banner_image)) {
                 mFocusTopImage = helper.getView(R.id.banner_image);
             }
            ViewGroup.LayoutParams layoutParams = mFocusTopImage.getLayoutParams();
            // The banner height is the screen width divided by 3.5 and truncated; on a
            // 1080-pixel-wide screen that gives 308 pixels.
            layoutParams.height =  (int)(DensityUtil.getScreenWidth(mContext)/3.5);
            mFocusTopImage.setLayoutParams(layoutParams);

            ArrayList<String> bannerImage = new ArrayList<>();
            // Only the image URLs are passed to the banner, but a click looks up the full banner
            // entry by index in the same list, so the two must stay in the same order.
            for (int i = 0; i < item.getHeader().getBanners().size(); i++) {
                bannerImage.add(item.getHeader().getBanners().get(i).getImg());
            }
            mFocusTopImage.setRadius(4);
            mFocusTopImage.setAdapter(bannerImage, R.drawable.base_round_30_white, R.drawable.base_round_30_999999);
            mFocusTopImage.setOnItemClickListener(new ViewPageCycleImageView.ItemClickListener() {
                @Override
                public void onItemClickListener (ArrayList<String> arrayList,int index) {

                    // Link types "2" and "3" open the banner details by banner id, and "4" opens
                    // the goods page with type 1 and the linked id; any other type does nothing.
                    switch (item.getHeader().getBanners().get(index).getLink_type()) {
                        case "2":
                        case "3":
                            mContext.startActivity(new Intent(mContext, BannerDetailsActivity.class).putExtra("banner_id",item.getHeader().getBanners().get(index).getId()));
                            break;
                        //商品跳转商品界面
                        case "4":
                            mContext.startActivity(new Intent(mContext, GoodDetailsActivity.class).putExtra("type",1).putExtra("id",item.getHeader().getBanners().get(index).getLink_type_id()));
                            break;
                        default:
                            break;
                    }
                }
            });
            // Recommendation clicks are forwarded unchanged to the adapter's listener, with the
            // position inside the recommendation list.
            adapter.setListener(new AddFriendAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view,int position) {
                        if (mListener != null) {
                            mListener.onItemClick(view,position);

                        }
                    }
                }


            );

        }else {
            helper.getView(R.id.header_layout).setVisibility(View.GONE);
            helper.getView(R.id.post_layout).setVisibility(View.VISIBLE);
            setDynamicInfo(helper, item.getPost());
        }


    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        this.isMute = mute;
    }

    /*
     * 设置动态的数据
     * @param helper:Holder
     * @param detailsEntity:内容
     */
    public void setDynamicInfo(final BaseViewHolder helper, final PostsListEntity detailsEntity) {

        RelativeLayout post_video_layout = helper.getView(R.id.post_video_layout);//视频布局
        final TXCloudVideoView post_video = helper.getView(R.id.post_video);//视频
        final ImageView post_video_img = helper.getView(R.id.post_video_img);//视频覆盖图
        final ImageView post_video_play =  helper.getView(R.id.post_video_play);//视频播放
        ImageView video_mute =  helper.getView(R.id.video_mute);//静音按钮

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) post_video_layout.getLayoutParams();
        // The video area is square: its height is set to the screen width.
        linearParams.height = ScreenUtils.getScreenWidth(mContext);// 视频布局高度设为屏幕宽度
        post_video_layout.setLayoutParams(linearParams);

        // An is_collect value of 0 shows the empty collect icon; any other value shows the filled
        // one.
        helper.setImageResource(R.id.dynamic_collect, detailsEntity.getIs_collect() == 0 ? R.mipmap.ic_dynamic_collect : R.mipmap.ic_dynamic_have_collect);
        String user_head;
        String user_name;
        user_head = detailsEntity.getUser_avatar();
        user_name = detailsEntity.getUser_name();

        // Sex "1" and "2" pick the male and female icons, and anything else hides the icon;
        // getUser_sex must not be null, because equals is called on it.
        if (detailsEntity.getUser_sex().equals("1")) {
            helper.getView(R.id.dynamic_sex).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.dynamic_sex, R.mipmap.ic_sex_man);
        } else if (detailsEntity.getUser_sex().equals("2")) {
            helper.getView(R.id.dynamic_sex).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.dynamic_sex, R.mipmap.ic_sex_woman);
        } else {
            helper.getView(R.id.dynamic_sex).setVisibility(View.GONE);
        }

        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(detailsEntity.getCity()))
            stringBuffer.append(detailsEntity.getCity());
        // The line reads the city if there is one, then a space, then the relative time from
        // created_at parsed with the pattern yyyy-MM-dd HH:mm:ss; without a city the line starts
        // with that space.
        stringBuffer.append(" " + TimeUtil.getStandardDate(TimeUtil.getTime(detailsEntity.getCreated_at(), "yyyy-MM-dd HH:mm:ss")));
        // The distance is added only when SystemManager.checkLocation passes and citycode is not
        // "0". It is formatted by floadFormatStrTwoPoint and ends in km.
        if (SystemManager.checkLocation(mContext) && !detailsEntity.getCitycode().equals("0")) {
            stringBuffer.append(" 距离" + StringUtils.floadFormatStrTwoPoint(detailsEntity.getDistance()) + "km");
        }

        String user_time = stringBuffer.toString();
        String dynamic_content = detailsEntity.getDesc();
        // Both counts arrive as strings and are parsed to int; a null or non-numeric value throws,
        // so both must hold decimal digits.
        int dynamic_like_number = Integer.parseInt(detailsEntity.getLike_num());
        int dynamic_comment_number = Integer.parseInt(detailsEntity.getComment_num());

        CircleImageView dynamic_head = helper.getView(R.id.dynamic_head);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_user_head)
                .placeholder(R.mipmap.default_user_head);
        Glide.with(mContext)
                .load(user_head)
                .apply(options)
                .into(dynamic_head);


        helper.setText(R.id.dynamic_name, user_name);
        helper.setText(R.id.dynamic_time, user_time);
        helper.setText(R.id.dynamic_content, dynamic_content);

        helper.setText(R.id.like_number, String.valueOf(dynamic_like_number));
        helper.setText(R.id.comment_number, String.valueOf(dynamic_comment_number));
        // An is_like value of "0" shows the plain like icon; any other value shows the red one.
        helper.setImageResource(R.id.dynamic_like, detailsEntity.getIs_like().equals("0") ? R.mipmap.ic_dynamic_like : R.mipmap.ic_dynamic_like_red);

        //设置话题列表
        TagFlowLayout topicList = helper.getView(R.id.topic_list);
        List<PostsListEntity.TopicBean> topics = detailsEntity.getTopics();

        // The tag list is cleared and given a new adapter on every bind, so a recycled row does
        // not keep the previous post's topics.
        topicList.removeAllViews();
        topicList.setAdapter(new TagAdapter<PostsListEntity.TopicBean>(topics) {
            @Override
            public View getView(FlowLayout parent, int position, PostsListEntity.TopicBean bean) {
                // Each tag is inflated without being attached and opens the topic details page
                // with the topic's id and name.
                View view = mFromInflater.inflate(R.layout.item_dynamic_topic_view, topicList, false);
                TextView topic = (TextView) view.findViewById(R.id.topic);
                topic.setText(bean.getName());
                topic.setOnClickListener(topic_v -> mContext.startActivity(new Intent(mContext, CircleTopicDetailsActivity.class)
                        .putExtra("topicId", bean.getId()).putExtra("topicName", bean.getName())));
                return view;
            }
        });

        final RelativeLayout fileLayout = helper.getView(R.id.dynamic_file);
        // A recycled row may still hold the previous post's image grid, so the container is
        // emptied before either branch fills it.
        fileLayout.removeAllViews();

        // Type 2 is a video post; every other type is handled as an image post.
        if (detailsEntity.getType() == 2) {//视频
            fileLayout.setVisibility(View.GONE);
            post_video_layout.setVisibility(View.VISIBLE);
            post_video_img.setVisibility(View.VISIBLE);

            if (mVodPlayer == null) {
                mVodPlayer = new TXVodPlayer(mContext);
            }
            // The listener is replaced on every video bind. It reads the shared fields rather than
            // this row's views, so it acts on the row the player was last started or resumed on.
            mVodPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
                    // On play begin the cover stays visible while ishide is false and is hidden
                    // otherwise; the play button is hidden.
                    if (i == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        if (mVideoPostVideoImg != null&&!ishide)
                            mVideoPostVideoImg.setVisibility(View.VISIBLE);
                        else
                            mVideoPostVideoImg.setVisibility(View.GONE);
                        if (mVideoPostVideoPlay != null)
                            mVideoPostVideoPlay.setVisibility(View.GONE);
                    } else if (i == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS){
                        if (mVideoPostVideoImg == null || ishide) {
                            ishide = false;
                            mVideoPostVideoImg.setVisibility(View.GONE);
                        }
                    } else if (i == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME ){
                        if(stopFocusClickListener!=null){
                            stopFocusClickListener.onStopFocusPlay();
                        }
                        if (mVideoPostVideoImg != null)
                            mVideoPostVideoImg.setVisibility(View.GONE);
                        if (mVideoPostVideoPlay != null)
                            mVideoPostVideoPlay.setVisibility(View.GONE);
                    } else if (i == TXLiveConstants.PLAY_EVT_PLAY_END ){
                        if (mVodPlayer != null) {
                            mVodPlayer.resume();
                            ishide = true;
                        }
                        if (mVideoPostVideoPlay != null)
                            mVideoPostVideoPlay.setVisibility(View.GONE);
                        if (mVideoPostVideoImg != null){
                            mVideoPostVideoImg.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

                }
            });

            // The cover is the frame at one second (frame takes microseconds, so 1000000),
            // center-cropped, with a placeholder while it loads.
            Glide.with(mContext)
                    .setDefaultRequestOptions(new RequestOptions()
                            .frame(1000000)
                            .centerCrop()
                            .placeholder(R.mipmap.default_image_1))
                    .load(detailsEntity.getVideo())
                    .into(post_video_img);
            post_video_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Subtracting the header count turns the holder position into a data-list
                        // index; the shared player is passed so the host can drive it for this
                        // row.
                        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                        mListener.onVodPlay(mVodPlayer, position);
                    }
                }
            });
            // State 0 means this row should play: the player is attached to its video view and
            // started. State 2 pauses with both the cover and the play button shown, and any other
            // state pauses with only the cover forced visible.
            if (detailsEntity.getState() == 0) {
                ishide = false;
                mVideoPostVideoImg = post_video_img;
                mVideoPostVideoPlay = post_video_play;
                mVodPlayer.setPlayerView(post_video);
                mVodPlayer.startPlay(detailsEntity.getVideo());

            } else if (detailsEntity.getState() == 2) {
                mVodPlayer.pause();
                post_video_img.setVisibility(View.VISIBLE);
                post_video_play.setVisibility(View.VISIBLE);
            } else {
                mVodPlayer.pause();
                post_video_img.setVisibility(View.VISIBLE);

            }

            // Both the icon and the player's mute setting follow isMute as it is at bind time.
            if (isMute){
                video_mute.setImageResource(R.mipmap.ic_mute);
            }else {
                video_mute.setImageResource(R.mipmap.ic_post_video);
            }
            mVodPlayer.setMute(isMute);
            // A tap on the video toggles playback. While playing (state 0) it pauses, sets state 1
            // and shows the play button. Otherwise it records this row's views as the playing
            // ones, sets state 0 and resumes the shared player.
            post_video.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (detailsEntity.getState() == 0) {
                        mVodPlayer.pause();
                        detailsEntity.setState(1);
                        mVideoPostVideoPlay.setVisibility(View.VISIBLE);
                    } else {
                        ishide = true;
                        mVideoPostVideoImg = post_video_img;
                        mVideoPostVideoPlay = post_video_play;
                        detailsEntity.setState(0);
                        mVodPlayer.resume();
                    }
                }
            });
        } else {//图片
            fileLayout.setVisibility(View.VISIBLE);
            post_video_layout.setVisibility(View.GONE);
            final List<String> imgs = detailsEntity.getImgs();
            // At most four images are shown: six URLs give a count of 4 and the four-image layout,
            // while null gives 0 and nothing is inflated.
            int imgCount = imgs == null ? 0 : (imgs.size() > 4 ? 4 : imgs.size());
            final View views[] = new View[imgCount];
            switch (imgCount) {
                case 1:
                    LinearLayout layout = (LinearLayout) mFromInflater.inflate(R.layout.item_dynamic_image_one, fileLayout, false);
                    views[0] = (ImageView) layout.findViewById(R.id.dynamic_image_one);
                    fileLayout.addView(layout);
                    break;
                case 2:
                    View view2 = mFromInflater.inflate(R.layout.item_dynamic_image_2, fileLayout, false);
                    views[0] = view2.findViewById(R.id.dynamic_image_1);
                    views[1] = view2.findViewById(R.id.dynamic_image_2);
                    fileLayout.addView(view2);
                    break;
                case 3:
                    View view3 = mFromInflater.inflate(R.layout.item_dynamic_image_3, fileLayout, false);
                    views[0] = view3.findViewById(R.id.dynamic_image_1);
                    views[1] = view3.findViewById(R.id.dynamic_image_2);
                    views[2] = view3.findViewById(R.id.dynamic_image_3);
                    fileLayout.addView(view3);
                    break;
                case 4:
                    View view4 = mFromInflater.inflate(R.layout.item_dynamic_image_4, fileLayout, false);
                    views[0] = view4.findViewById(R.id.dynamic_image_1);
                    views[1] = view4.findViewById(R.id.dynamic_image_2);
                    views[2] = view4.findViewById(R.id.dynamic_image_3);
                    views[3] = view4.findViewById(R.id.dynamic_image_4);
                    fileLayout.addView(view4);
                    break;
                default:
                    break;
            }

            // views has one slot per inflated image, so loading and click wiring run imgCount
            // times, and imgs is read only when imgCount is above 0.
            for (int i = 0; i < views.length; i++) {
                ImageView image = (ImageView) views[i];
                RequestOptions option = new RequestOptions()
                        .error(R.mipmap.default_image_1)
                        .placeholder(R.mipmap.default_image_1);
                Glide.with(mContext)
                        .load(imgs.get(i))
                        .apply(option)
                        .into(image);
                final int index = i;
                final int length = imgCount;
                // A click opens the image viewer with every shown image view, the first imgCount
                // URLs and the tapped index; mContext must be an Activity for the cast to succeed.
                image.setOnClickListener(v -> {
                    String[] imgUrls = new String[length];
                    for (int j = 0; j < length; j++) {
                        imgUrls[j] = imgs.get(j);
                    }
                    AnimImageShowActivity.startImageActivity((Activity) mContext, views, imgUrls, index);
                });
            }
        }
        // These child clicks reach the host through the adapter's item-child click callback, which
        // handles the post row's buttons, including the mute button.
        helper.addOnClickListener(R.id.dynamic_root,R.id.dynamic_collect, R.id.attention_button, R.id.dynamic_user, R.id.dynamic_menu, R.id.dynamic_share, R.id.dynamic_like_page, R.id.dynamic_comment_page, R.id.video_mute);

    }

    /**
     * onItemClick receives recommendation clicks from the header row; onVodPlay receives the
     * shared player and the data position when a video's play button is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View v,int position);
        void onVodPlay(TXVodPlayer data, int position);
    }

    /**
     * The listener registered here is called when the player receives the first frame of a video.
     */
    public void SetonStopPlay(StopFocusClickListener stopFocusClickListener) {
        this.stopFocusClickListener = stopFocusClickListener;
    }
    public interface StopFocusClickListener {
        void onStopFocusPlay();
    }
}
