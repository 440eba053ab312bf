/*
 * Renders one social post card by binding one of three data models into a shared layout. The
 * models are a post detail, a feed list item or a lost-pet item, and the layout holds a header,
 * text, counters, topic tags, an image grid or carousel, a video player and optional embedded
 * HTML. Detail mode is read from layout attributes by the two attribute constructors, and setType
 * picks the per-kind styling; both should be settled before a setDynamicInfo call, which reads
 * mType and mIsDetails. Taps either open other screens directly or go to a DynamicListener with an
 * action code, while the video player reports back through onPlayEvent. Play state is shared with
 * outside code through the state field of PostsListEntity and through EventBus tags such as
 * "PauseAnother" and "isAgainRefresh".
 */
package com.mivalio.app.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.base.lib.base.BaseView;
import com.base.lib.model.PetLostListEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.ViewPageCycleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ScreenUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.activity.home.LotteryActivity;
import com.mivalio.app.view.activity.home.QuestionnaireActivity;
import com.mivalio.app.view.activity.home.SeekPetsDetailsActivity;
import com.mivalio.app.view.activity.home.VodPlayerActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.ruffian.library.RTextView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Acts as its own click listener for every wired child and as the video player's listener, so one
 * onClick switch and one onPlayEvent handle all events of the card.
 */
public class DynamicPageView extends BaseView implements View.OnClickListener, ITXVodPlayListener {


    TagFlowLayout mTopicList;
    private LinearLayout mDynamicRoot;
    private SimpleDraweeView mDynamicHead;
    private TextView goods_name2;
    private TextView mDynamicName;
    private TextView mDynamicTime;
    private ImageView mDynamicSex;
    private TextView mListNumber;
    private TextView mCommentNumber;
    private TextView mDynamicContent;
    private WebView wb_view;
    private WebView web_view;
    private ImageView mDynamicLike;
    private ImageView mDynamicCollect;
    private RelativeLayout mAttentionButton;
    private ImageView mOpeIcon;
    private TextView mOpeName;
    private ImageView mDynamicMenu;
    private RelativeLayout mDynamicFile;
    /**
     * Post kind set by setType: 4 is the lost-pet style, 1 hides the menu, and any other value is
     * the default post style; it stays 0 until setType runs.
     */
    private int mType = 0;
    /**
     * Value passed as the first argument of every DynamicListener callback; the post's own id is
     * held separately as text in mId.
     */
    private int mDynamicId = 1001;
    /**
     * True when the card sits on a detail screen, read in initAttrs. It stops card taps from
     * navigating, hides the menu and shows the follow button.
     */
    private boolean mIsDetails = false;
    private DynamicListener mDynamicListener;
    private ViewPageCycleImageView mPostImage;
    private RTextView rtv_lottery;
    private TextView wenjuan_name;
    private TextView wenjuan_conten;
    private TextView shop_price2;
    private TextView goods_name;
    private TextView tv_shicahng;
    private TextView shop_price;
    TagFlowLayout topic_list2;
    private TextView video_name;
    private RelativeLayout mPostVideoLayout;
    private TXCloudVideoView mPostVideo;
    private ImageView mPostVideoImg;
    private ImageView mPostVideoPlay;
    /**
     * Created in initView and bound to mPostVideo; setVodPlayer can swap in another player, which
     * is then bound the same way.
     */
    private TXVodPlayer mVodPlayer;
    /**
     * Post id as text, set by each setDynamicInfo overload and sent as an Intent extra when the
     * card is opened.
     */
    private String mId = "";
    /**
     * Author id as text, sent to the author's home screen when the author area is tapped in detail
     * mode.
     */
    private String userId = "";
    private ImageView mVideoMute, img_shiping, img_bofang;
    /**
     * Video list handed to the detail and player screens as "videoGridInfo"; it stays null until
     * setShortVideo is called.
     */
    private ArrayList<ShortVideoEntity> shortVideoList;
    /**
     * Mute flag toggled by the mute button; kept on this view so a rebind shows the matching icon.
     */
    private boolean isMute = false;

    private ImageView tag_user;
    private ImageView is_guang;
    private ImageView shop_name;
    private ImageView shop_name2;

    private CardView cv_11;
    private CardView cv_22;
    private CardView cv_33;
    private CardView cv_44;
    private CardView cv_55;
    private LinearLayout ll_all_type;

    /**
     * Decides whether onPlayEvent keeps the cover image on PLAY_BEGIN. The list overload sets it
     * true when an item starts playback; a tap on the video or the end of playback sets it false.
     */
    private boolean is_display = true;

    /**
     * Builds without attributes, so initAttrs is skipped: mIsDetails stays false and the follow
     * button keeps whatever visibility the layout gives it.
     */
    public DynamicPageView(@NonNull Context context) {
        super(context);
    }

    public DynamicPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads the detail-mode flag; initAttrs touches mAttentionButton, so the child views must
        // already be bound through initView when this runs.
        initAttrs(attrs);
    }

    public DynamicPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    protected void initView(View view) {
        // Binds every child by id; the later methods use these references without null checks, so
        // an id missing from the layout throws on first use.
        mTopicList = view.findViewById(R.id.topic_list);
        mDynamicRoot = view.findViewById(R.id.dynamic_root);
        mDynamicHead = view.findViewById(R.id.dynamic_head);
        mDynamicFile = view.findViewById(R.id.dynamic_file);
        mDynamicName = view.findViewById(R.id.dynamic_name);
        mDynamicTime = view.findViewById(R.id.dynamic_time);
        mDynamicSex = view.findViewById(R.id.dynamic_sex);
        mListNumber = view.findViewById(R.id.like_number);
        mCommentNumber = view.findViewById(R.id.comment_number);
        mDynamicContent = view.findViewById(R.id.dynamic_content);
        mDynamicLike = view.findViewById(R.id.dynamic_like);
        mDynamicCollect = view.findViewById(R.id.dynamic_collect);
        mAttentionButton = view.findViewById(R.id.attention_button);
        mOpeIcon = view.findViewById(R.id.ope_icon);
        mOpeName = view.findViewById(R.id.ope_name);
        mDynamicMenu = view.findViewById(R.id.dynamic_menu);
        mVideoMute = view.findViewById(R.id.video_mute);
        mPostImage = view.findViewById(R.id.post_image);
        tag_user = view.findViewById(R.id.tag_user);
        is_guang = view.findViewById(R.id.is_guang);
        wb_view = view.findViewById(R.id.wb_view);

        ll_all_type = view.findViewById(R.id.ll_all_type);
        cv_11 = view.findViewById(R.id.cv_11);
        cv_22 = view.findViewById(R.id.cv_22);
        cv_33 = view.findViewById(R.id.cv_33);
        cv_44 = view.findViewById(R.id.cv_44);
        cv_55 = view.findViewById(R.id.cv_55);


        shop_name2 = view.findViewById(R.id.shop_name2);
        goods_name2 = view.findViewById(R.id.goods_name2);
        shop_price2 = view.findViewById(R.id.shop_price2);

        shop_name = view.findViewById(R.id.shop_name);
        goods_name = view.findViewById(R.id.goods_name);
        shop_price = view.findViewById(R.id.shop_price);
        tv_shicahng = view.findViewById(R.id.tv_shicahng);
        rtv_lottery = view.findViewById(R.id.rtv_lottery);

        wenjuan_name = view.findViewById(R.id.wenjuan_name);
        wenjuan_conten = view.findViewById(R.id.wenjuan_conten);
        web_view = view.findViewById(R.id.web_view);

        video_name = view.findViewById(R.id.video_name);
        topic_list2 = view.findViewById(R.id.topic_list2);

        img_shiping = view.findViewById(R.id.img_shiping);
        img_bofang = view.findViewById(R.id.img_bofang);

        //视频界面
        mPostVideoLayout = view.findViewById(R.id.post_video_layout);
        mPostVideo = view.findViewById(R.id.post_video);
        mPostVideoImg = view.findViewById(R.id.post_video_img);
        mPostVideoPlay = view.findViewById(R.id.post_video_play);

        // Makes the video area as tall as the screen is wide. The cast requires the parent of
        // post_video_layout to be a LinearLayout, otherwise a ClassCastException is thrown.
        LinearLayout.LayoutParams videoLp = (LinearLayout.LayoutParams) mPostVideoLayout.getLayoutParams();
        videoLp.height = ScreenUtils.getScreenWidth(mContext);
        mPostVideoLayout.setLayoutParams(videoLp);

        // One player per view, attached to the mPostVideo surface and reporting its events to this
        // view's onPlayEvent.
        mVodPlayer = new TXVodPlayer(mContext);
        mVodPlayer.setVodListener(this);
        mVodPlayer.setPlayerView(mPostVideo);

    }

    /**
     * Expose the like icon, the collect icon and the like count so code outside this class can
     * restyle them, for example after handling a like callback.
     */
    public ImageView getmDynamicLike() {
        return mDynamicLike;
    }

    public ImageView getmDynamicCollect() {
        return mDynamicCollect;
    }

    public TextView getmListNumber() {
        return mListNumber;
    }

    @Override
    protected void initEvent(View view) {
        // Wires the fixed clickable children to onClick; the video play button, the video surface
        // and the grid images get their own listeners during binding instead.
        mDynamicRoot.setOnClickListener(this);
        mDynamicCollect.setOnClickListener(this);
        mAttentionButton.setOnClickListener(this);
        view.findViewById(R.id.dynamic_user).setOnClickListener(this);
        view.findViewById(R.id.dynamic_menu).setOnClickListener(this);
        view.findViewById(R.id.dynamic_share).setOnClickListener(this);
        view.findViewById(R.id.dynamic_like_page).setOnClickListener(this);
        view.findViewById(R.id.dynamic_comment_page).setOnClickListener(this);
        mVideoMute.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Card actions that need outside handling go to the listener as codes: like area 0,
        // comment area 1, share 2, collect 3, menu 4, follow 5. Navigation and mute are handled
        // here.
        switch (v.getId()) {
            case R.id.dynamic_root:
                // Posts false under "isAgainRefresh" before any navigation, even in detail mode,
                // where nothing is opened.
                EventBus.getDefault().post(false, "isAgainRefresh");
                if (!mIsDetails) {
                    // Type 4 posts open the lost-pet detail screen with extra "id"; all other
                    // types open the post detail screen with "dynamicId" and the video list.
                    if (mType == 4) {
                        mContext.startActivity(new Intent(mContext, SeekPetsDetailsActivity.class).putExtra("id", mId));
                    } else {
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId", mId)
                                .putExtra("videoGridInfo", shortVideoList)
                        );
                    }
                }
                break;
            case R.id.dynamic_collect:
                if (mDynamicListener != null) {
                    mDynamicListener.onDynamic(mDynamicId, 3, v);
                }
                break;
            case R.id.attention_button:
                if (mDynamicListener != null) {
                    mDynamicListener.onDynamic(mDynamicId, 5, v);
                }
                break;
            case R.id.dynamic_user:
                EventBus.getDefault().post(false, "isAgainRefresh");
                // In detail mode the author area opens the author's home screen, or the login
                // screen with type 2 when nobody is logged in. In card mode it acts like a tap on
                // the card.
                if (mIsDetails) {
                    if (AppUserUtils.isLogIn(mContext)) {
                        mContext.startActivity(new Intent(mContext, HomeHisActivity.class).putExtra("userId", userId));
                    } else {
                        mContext.startActivity(new Intent(mContext, LogInActivity.class).putExtra("type", 2));
                    }
                } else {
                    if (mType == 4) {
                        mContext.startActivity(new Intent(mContext, SeekPetsDetailsActivity.class).putExtra("id", mId));
                    } else {
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId", mId)
                                .putExtra("videoGridInfo", shortVideoList));
                    }
                }
                break;
            case R.id.dynamic_menu:
                if (mDynamicListener != null) {
                    mDynamicListener.onDynamic(mDynamicId, 4, v);
                }
                break;
            case R.id.dynamic_share:
                if (mDynamicListener != null) {
                    mDynamicListener.onDynamic(mDynamicId, 2, v);
                }
                break;
            case R.id.dynamic_like_page:
                if (mDynamicListener != null) {
                    mDynamicListener.onDynamic(mDynamicId, 0, v);
                }
                break;
            case R.id.dynamic_comment_page:
                if (mDynamicListener != null) {
                    mDynamicListener.onDynamic(mDynamicId, 1, v);
                }
                break;
            case R.id.video_mute:
                // Flips the flag, applies it to the current player if there is one, and swaps the
                // icon to match.
                isMute = !isMute;
                if (mVodPlayer != null) {
                    mVodPlayer.setMute(isMute);
                }
                if (isMute) {
                    mVideoMute.setImageResource(R.mipmap.ic_mute);
                } else {
                    mVideoMute.setImageResource(R.mipmap.ic_post_video);
                }
                break;
        }
    }

    /**
     * 设置页面样式
     *
     * @param type Integer
     */
    public void setType(int type) {
        // Call this before setDynamicInfo, which reads mType to decide whether to bind topic tags.
        // Type 1 only hides the menu and leaves the collect icon, topics and like icon as they
        // were. The detail overload of setDynamicInfo later sets the menu visibility again from
        // mIsDetails.
        mType = type;
        if (type == 4) {
            mDynamicCollect.setVisibility(View.GONE);
            mTopicList.setVisibility(View.GONE);
            // In this style the like slot doubles as a browse counter, matching the browse count
            // that the lost-pet overload writes into mListNumber.
            mDynamicLike.setImageResource(R.mipmap.ic_dynamic_browse);
        } else if (type == 1) {
            mDynamicMenu.setVisibility(View.GONE);
        } else {
            mDynamicCollect.setVisibility(View.VISIBLE);
            mTopicList.setVisibility(View.VISIBLE);
            mDynamicLike.setImageResource(R.mipmap.ic_dynamic_like);
        }
    }

    /**
     * 视频控件
     */
    public TXCloudVideoView getPostVideo() {
        return mPostVideo;
    }

    /**
     * 视频播放器
     */
    public TXVodPlayer getVodPlayer() {
        return mVodPlayer;
    }

    /**
     * Replaces the player and rebinds the listener and surface; passing null throws a
     * NullPointerException at the setVodListener call.
     */
    public void setVodPlayer(TXVodPlayer mVodPlayer) {
        this.mVodPlayer = mVodPlayer;
        this.mVodPlayer.setVodListener(this);
        this.mVodPlayer.setPlayerView(mPostVideo);
    }

    public void setShortVideo(ArrayList<ShortVideoEntity> shortVideoList) {
        this.shortVideoList = shortVideoList;
    }


    /**
     * 设置主页面数据
     *
     * @param entity 详情实体类
     */

    public void setDynamicInfo(PostsInfoDetailsEntity entity, DynamicListener listener) {
        // Ids and listener are overwritten first, so any tap after binding refers to this post.
        userId = entity.getUser_id() + "";
        mId = entity.getId() + "";
        mDynamicListener = listener;

        PostsInfoDetailsEntity.UserBean userInfo = entity.getUser();
        String head = userInfo.getAvatar();
        String name = userInfo.getName();
        int isCollect = entity.getIs_collect();
        // is_collect 0 shows the empty collect icon; any other value shows the collected icon.
        mDynamicCollect.setImageResource(isCollect == 0 ? R.mipmap.ic_dynamic_collect : R.mipmap.ic_dynamic_have_collect);

        if (mIsDetails) {
            // A relation of -1 means not followed and gets the blue follow style; any other value
            // gets the grey followed style.
            int userId = entity.getUser().getRelation();
            if (userId != -1) {
                mOpeIcon.setImageResource(R.mipmap.ic_followed);
                mOpeName.setText("已关注");
                mOpeName.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                mAttentionButton.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
            } else {
                mOpeIcon.setImageResource(R.mipmap.ic_add_follwe);
                mOpeName.setText("关注");
                mOpeName.setTextColor(ContextCompat.getColor(mContext, R.color.color_2a496b));
                mAttentionButton.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
            }
        }
        //判断是详情页面还是普通样式
        if (mIsDetails) {
            mDynamicMenu.setVisibility(View.GONE);
        } else {
            mDynamicMenu.setVisibility(View.VISIBLE);
        }
        //如果不是自己的帖子显示关注按钮
        UserInfoEntity userBean = AppUserUtils.getUserInfo(mContext);
        if (userBean != null) {
            if (userBean.getUser_id() == entity.getUser_id()) {
                mAttentionButton.setVisibility(View.GONE);
            } else {
                mAttentionButton.setVisibility(View.VISIBLE);
            }
        }

        //判断是否点赞
        int postIsLick = entity.getIs_like().equals("0") ? R.mipmap.ic_dynamic_like : R.mipmap.ic_dynamic_like_red;
        mDynamicLike.setImageResource(postIsLick);

        //判断用户性别
        String sex = userInfo.getSex();
        if (sex.equals("1")) {
            mDynamicSex.setVisibility(View.VISIBLE);
            mDynamicSex.setImageResource(R.mipmap.ic_sex_man);
        } else if (sex.equals("2")) {
            mDynamicSex.setVisibility(View.VISIBLE);
            mDynamicSex.setImageResource(R.mipmap.ic_sex_woman);
        } else {
            mDynamicSex.setVisibility(View.GONE);
        }

        //设置时间和那里包含的距离在其中
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(entity.getCity())) {
            stringBuffer.append(entity.getCity());
        }
        String standardDate = TimeUtil.getStandardDate(TimeUtil.getTime(entity.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
        stringBuffer.append(" " + standardDate);
        // Distance is added only when location is enabled, the citycode is nonzero and both
        // coordinates are present. It is measured from the post to the location held by
        // MyApplication. A non-numeric coordinate makes Double.valueOf throw
        // NumberFormatException.
        if (SystemManager.checkLocation(mContext)) {
            if (entity.getCitycode() != 0) {
                String lat = entity.getLat();
                String lng = entity.getLng();
                if (lat != null && lng != null) {
                    BDLocation currentLocationEntity = MyApplication.getBdLocation();
                    LatLng assignLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                    LatLng currentLatLng = new LatLng(currentLocationEntity.getLatitude(), currentLocationEntity.getLongitude());
                    String distance = calculateDistance(assignLatLng, currentLatLng);
                    stringBuffer.append(" " + distance);
                }
            }
        }

        String str = stringBuffer.toString();

        String mDynamicContentStr = entity.getDesc();
        int mLikeNumber = entity.getLike_num();
        int commentCount = entity.getComment_num();
        mDynamicHead.setImageURI(head);
        mDynamicName.setText(name);
        mDynamicTime.setText(str);
        mDynamicContent.setText(mDynamicContentStr);
        mListNumber.setText(String.valueOf(mLikeNumber));
        mCommentNumber.setText(String.valueOf(commentCount));

        List<PostsInfoDetailsEntity.TopicsBean> topics = entity.getTopics();

        // The lost-pet style keeps its topic list hidden, so tags are rebuilt only for other
        // types; removeAllViews drops tags from an earlier binding.
        if (mType != 4) {
            mTopicList.removeAllViews();
            mTopicList.setAdapter(new DetailTopicTagAdapter(this, topics));
        }

        //设置样式图片 视频 及其他
        mDynamicFile.removeAllViews();
        // Type 2 is a video post. It shows a cover and a play button, and playback happens in
        // VodPlayerActivity rather than inline.
        if (entity.getType() == 2) {
            //播放视频
            mDynamicFile.setVisibility(View.GONE);
            mPostImage.setVisibility(View.GONE);
            mPostVideoLayout.setVisibility(View.VISIBLE);
            mPostVideoPlay.setVisibility(View.VISIBLE);
            // frame(1000000) asks Glide for the video frame at 1,000,000 microseconds, one second
            // in, to use as the cover.
            Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop().placeholder(R.mipmap.default_image_1)).load(entity.getVideo()).into(mPostVideoImg);
            mPostVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing opens without a video list. The loop keeps the last index whose id
                    // parses to this post's id, or 0 when none matches; ids 7, 9, 12 with post 9
                    // give position 1. A non-numeric id throws NumberFormatException.
                    if (shortVideoList == null || shortVideoList.size() == 0) {
                        return;
                    }
                    int currentPosition = 0;
                    for (int i = 0; i < shortVideoList.size(); i++) {
                        if (entity.getId() == Integer.parseInt(shortVideoList.get(i).getId())) {
                            currentPosition = i;
                        }
                    }
                    mContext.startActivity(new Intent(mContext, VodPlayerActivity.class)
                            .putExtra("position", currentPosition)
                            .putExtra("videoGridInfo", shortVideoList));
                }
            });
        } else if (entity.getType() == 1) {
            // Type 1 shows its images in the carousel mPostImage, which gets the full list rather
            // than the four-image cap.
            mPostImage.setVisibility(View.VISIBLE);
            mDynamicFile.setVisibility(View.GONE);
            mPostVideoLayout.setVisibility(View.GONE);
            //图片
            List<String> imgList = entity.getImgs();
            // Caps the grid at four: null gives 0, six images give 4, three give 3. Views from the
            // inflated grid serve as source views for the image viewer's transition.
            int size = imgList == null ? 0 : imgList.size() <= 4 ? imgList.size() : 4;
            View[] listImage = new View[size];
            View imageBody;
            ImageView dynamicImageOne;
            switch (size) {
                case 1:
                    imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_one, mDynamicFile, false);
                    dynamicImageOne = imageBody.findViewById(R.id.dynamic_image_one);
                    listImage[0] = dynamicImageOne;
                    break;
                case 2:
                    imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_2, mDynamicFile, false);
                    listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                    listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                    break;
                case 3:
                    imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_3, mDynamicFile, false);
                    listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                    listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                    listImage[2] = imageBody.findViewById(R.id.dynamic_image_3);
                    break;
                case 4:
                    imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_4, mDynamicFile, false);
                    listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                    listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                    listImage[2] = imageBody.findViewById(R.id.dynamic_image_3);
                    listImage[3] = imageBody.findViewById(R.id.dynamic_image_4);
                    break;
            }
            ArrayList<String> imgList2 = new ArrayList<>();
            if (imgList != null) {
                imgList2.addAll(imgList);
            }
            // An empty or null list hides the carousel; otherwise it gets every URL plus two
            // indicator drawables.
            if (imgList2.size() == 0) {
                mPostImage.setVisibility(View.GONE);
            } else {
                mPostImage.setVisibility(View.VISIBLE);
                mPostImage.setAdapter(imgList2, R.drawable.base_round_30_white, R.drawable.base_round_30_999999);
                final int finalSize = size;
                mPostImage.setOnItemClickListener(new ViewPageCycleImageView.ItemClickListener() {
                    @Override
                    public void onItemClickListener(ArrayList<String> imgURLList, int pageIndex) {

                        // Builds one URL and one source view per image. Indexes below finalSize
                        // use the grid view at that index when it was found, and the rest use the
                        // carousel itself; six images give grid views for 0 to 3 and mPostImage
                        // for 4 and 5.
                        String[] mImgs = new String[imgList2.size()];
                        View[] mViews = new View[imgList2.size()];
                        for (int i = 0; i < imgList2.size(); i++) {
                            mImgs[i] = imgList2.get(i);
                            mViews[i] = i < finalSize && listImage[i] != null ? listImage[i] : mPostImage;
                        }
                        // The cast requires the view to live in an Activity, otherwise a
                        // ClassCastException is thrown.
                        AnimImageShowActivity.startImageActivity((Activity) mContext, mViews, mImgs, pageIndex);
                    }
                });
            }
        }
        // User group "3" gets a badge, a tag image and the accent name colour, loses the sex icon,
        // and has the time and distance line built above replaced by fixed text.
        if (!TextUtils.isEmpty(entity.getUser().getUser_group()) && entity.getUser().getUser_group().equals("3")) {
            is_guang.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(entity.getUser().getUser_avatar_id()).into(is_guang);
            Glide.with(this).load(entity.getUser().getUser_tag_img()).into(tag_user);
            mDynamicName.setTextColor(getResources().getColor(R.color.color_d37640));

            mDynamicSex.setVisibility(View.GONE);
            mDynamicTime.setText("关注更多精彩");
        }
        //绑定webview
        if (entity.getType() == 3) {
            String content = entity.getContent();
            String htmlData = SystemManager.getHtmlData2(content);
            wb_view.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }

    }

    /**
     * Fills the linked-content cards under ll_all_type, one card per post type, but only when the
     * author's user group is "3"; for other groups no card is touched. Each branch shows its card
     * and gives it a click handler that opens the linked content.
     */
    public void setDynamicInfo_guanli(PostsInfoDetailsEntity entity, DynamicListener listener) {
        ll_all_type.setVisibility(VISIBLE);

        // Type 4 links a goods item, showing its price after ¥, its name and its image; a tap
        // opens goods details with type 1 and the goods id.
        if (entity.getUser().getUser_group().equals("3") && entity.getType() == 4) {
            //绑定商品
            shop_price2.setText("¥"+entity.getGoods().getPrice()+"");
            goods_name2.setText(entity.getGoods().getName());
            Glide.with(this).load(entity.getGoods().getImgs()).into(shop_name2);
            cv_44.setVisibility(View.VISIBLE);
            cv_44.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, GoodDetailsActivity.class)
                        .putExtra("type",1).putExtra("id", entity.getGoods_id()));
            });
        } else if (entity.getUser().getUser_group().equals("3") && entity.getType() == 5) {
            // The activity type picks the price text: "0" shows ¥0, "1" shows the amount followed
            // by 福豆, and "2" shows ¥ and the amount. Any other type leaves the previous text.
            if (entity.getActivity().getType().equals("0")) {
                shop_price.setText("¥0");
            } else if (entity.getActivity().getType().equals("1")) {
                shop_price.setText(entity.getActivity().getType_num()+"福豆");
            } else if (entity.getActivity().getType().equals("2")) {
                shop_price.setText("¥"+entity.getActivity().getType_num()+"");
            }

            goods_name.setText(entity.getActivity().getName());
            tv_shicahng.setText(entity.getActivity().getMarket_price()+" 市场价");
            Glide.with(this).load(entity.getActivity().getImg()).into(shop_name);
            //判断阶段
            switch (entity.getActivity().getStage()) {
                case "0":
                    rtv_lottery.setText("即将开始");
                    rtv_lottery.setBackgroundColorNormal(mContext.getResources().getColor(R.color.color_b4b8c1));
                    break;
                case "1":
                    rtv_lottery.setText("参与抽奖");
                    break;
                case "2":
                    rtv_lottery.setBackgroundColorNormal(mContext.getResources().getColor(R.color.color_b4b8c1));
                    rtv_lottery.setText("已结束");
                    break;
            }

            cv_33.setVisibility(View.VISIBLE);
            // Opens the lottery screen with type 0 and the activity id as text under "data".
            cv_33.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, LotteryActivity.class)
                        .putExtra("type", 0).putExtra("data", entity.getActivity_id() + ""));
            });
        } else if (entity.getUser().getUser_group().equals("3") && entity.getType() == 6) {
            // Type 6 links a questionnaire; a tap opens it with the question id as text.
            cv_22.setVisibility(View.VISIBLE);
            wenjuan_name.setText(entity.getQuestion().getName());
            wenjuan_conten.setText(entity.getQuestion().getDesc());
            cv_22.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, QuestionnaireActivity.class)
                        .putExtra("question_id", entity.getQuestion_id() + ""));
            });
        } else if (entity.getUser().getUser_group().equals("3") && entity.getType() == 3) {
            // Type 3 links an HTML post rendered in web_view; a tap opens the related post's
            // details.
            cv_11.setVisibility(View.VISIBLE);
            String content = entity.getContent();
            String htmlData = SystemManager.getHtmlData2(content);
            web_view.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            cv_11.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId", entity.getRelation_posts_id()));
            });
        } else if (entity.getUser().getUser_group().equals("3") && (entity.getType() == 1 || entity.getType() == 2)) {
            //图片视频绑定
            cv_55.setVisibility(View.VISIBLE);
            // Types 1 and 2 link a media post, showing its topic tags, description, first image as
            // a thumbnail, and a play mark for video.
            List<PostsInfoDetailsEntity.TopicsBean> topics = entity.getTopics();
            topic_list2.removeAllViews();
            topic_list2.setAdapter(new LinkedPostTopicTagAdapter(this, topics));

            video_name.setText(entity.getDesc());

            // getImgs must not be null here; an empty list leaves the thumbnail as it was.
            if (entity.getImgs().size() > 0) {
                Glide.with(this).load(entity.getImgs().get(0)).into(img_shiping);
            }

            if (entity.getType() == 2) {
                //视频
                img_bofang.setVisibility(VISIBLE);

            } else {
                //图片
                img_bofang.setVisibility(GONE);
            }
            cv_55.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId", entity.getRelation_posts_id()));
            });

        }
    }

    /**
     * 设置主页面数据
     *
     * @param detailsEntity 详情实体类
     */

    public void setDynamicInfo(PostsListEntity detailsEntity, DynamicListener listener) {


        // Binds a feed list item. Unlike the detail overload, it can play video inline and reads
        // its counters and citycode as strings.
        userId = detailsEntity.getUser_id() + "";
        mId = detailsEntity.getId() + "";
        mDynamicListener = listener;

        String head = detailsEntity.getUser_avatar();
        String name = detailsEntity.getUser_name();


        //判断用户性别
        String sex = detailsEntity.getUser_sex();
        if (sex.equals("1")) {
            mDynamicSex.setVisibility(View.VISIBLE);
            mDynamicSex.setImageResource(R.mipmap.ic_sex_man);
        } else if (sex.equals("2")) {
            mDynamicSex.setVisibility(View.VISIBLE);
            mDynamicSex.setImageResource(R.mipmap.ic_sex_woman);
        } else {
            mDynamicSex.setVisibility(View.GONE);
        }

        // The carousel is used only by the detail overload, so it is hidden here; images go into
        // the mDynamicFile grid instead.
        mPostImage.setVisibility(View.GONE);
        //判断是否点赞
        int postIsLick = detailsEntity.getIs_like().equals("0") ? R.mipmap.ic_dynamic_like : R.mipmap.ic_dynamic_like_red;
        mDynamicLike.setImageResource(postIsLick);

        int isCollect = detailsEntity.getIs_collect();
        mDynamicCollect.setImageResource(isCollect == 0 ? R.mipmap.ic_dynamic_collect : R.mipmap.ic_dynamic_have_collect);

        //设置时间和那里包含的距离在其中
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(detailsEntity.getCity())) {
            stringBuffer.append(detailsEntity.getCity());
        }

        String standardDate = TimeUtil.getStandardDate(TimeUtil.getTime(detailsEntity.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
        stringBuffer.append(" " + standardDate);
        if (SystemManager.checkLocation(mContext)) {
            // The distance arrives precomputed as text, is formatted by
            // StringUtils.floadFormatStrTwoPoint and is shown in km; a citycode of "0" adds no
            // distance.
            if (!detailsEntity.getCitycode().equals("0")) {
                String distance = detailsEntity.getDistance();
                stringBuffer.append(" 距离" + StringUtils.floadFormatStrTwoPoint(distance) + "km");
            }
        }
        String str = stringBuffer.toString();
        String mDynamicContentStr = detailsEntity.getDesc();
        // Counts arrive as strings; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int mLikeNumber = Integer.parseInt(detailsEntity.getLike_num());
        int commentCount = Integer.parseInt(detailsEntity.getComment_num());
        mDynamicHead.setImageURI(head);
        mDynamicName.setText(name);
        mDynamicTime.setText(str);
        mDynamicContent.setText(mDynamicContentStr);
        mListNumber.setText(String.valueOf(mLikeNumber));
        mCommentNumber.setText(String.valueOf(commentCount));

        List<PostsListEntity.TopicBean> topics = detailsEntity.getTopics();

        if (mType != 4) {
            mTopicList.removeAllViews();
            mTopicList.setAdapter(new ListTopicTagAdapter(this, topics));
        }

        mDynamicFile.removeAllViews();

        // Video items drive the player from the item's state: 0 starts playback from the URL, 1
        // pauses and shows the cover and play button, and 2 resumes and hides them.
        if (detailsEntity.getType() == 2) {
            mDynamicFile.setVisibility(View.GONE);
            mPostVideoLayout.setVisibility(View.VISIBLE);
            mPostVideoPlay.setVisibility(View.VISIBLE);
            Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop().placeholder(R.mipmap.default_image_1)).load(detailsEntity.getVideo()).into(mPostVideoImg);


            if (detailsEntity.getState() == 0) {
                // With is_display true, PLAY_BEGIN keeps the cover visible until the first frame
                // arrives.
                is_display = true;
                mVodPlayer.startPlay(detailsEntity.getVideo());

            } else if (detailsEntity.getState() == 1) {
                mVodPlayer.pause();
                mPostVideoImg.setVisibility(View.VISIBLE);
                mPostVideoPlay.setVisibility(View.VISIBLE);

            } else if (detailsEntity.getState() == 2) {
                mVodPlayer.resume();
                mPostVideoImg.setVisibility(View.GONE);
                mPostVideoPlay.setVisibility(View.GONE);
            }

            // Shows the icon for the current mute flag; only the mute button changes the player's
            // own mute setting.
            if (isMute) {
                mVideoMute.setImageResource(R.mipmap.ic_mute);
            } else {
                mVideoMute.setImageResource(R.mipmap.ic_post_video);
            }

            mPostVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap toggles the item's state. Playing (0) pauses and becomes 1; any other
                    // state becomes 0, resumes and posts the item id under "PauseAnother". Because
                    // the state is written back to the entity, the next bind of this item restores
                    // the same playback state.
                    is_display = false;
                    if (detailsEntity.getState() == 0) {//播放状态
                        mVodPlayer.pause();
                        detailsEntity.setState(1);
                        mPostVideoPlay.setVisibility(View.VISIBLE);
                    } else {
                        detailsEntity.setState(0);
                        mVodPlayer.resume();
                        EventBus.getDefault().post(detailsEntity.getId(), "PauseAnother");
                    }
                }
            });
        } else {
            // Non-video items show a grid of up to four images.
            mPostVideoLayout.setVisibility(View.GONE);
            mDynamicFile.setVisibility(View.VISIBLE);
            //图片
            List<String> imgList = detailsEntity.getImgs();

            // Same cap as the detail overload: null gives 0, seven images give 4, two give 2.
            int size = imgList == null ? 0 : imgList.size() > 4 ? 4 : imgList.size();
            View[] listImage = new View[size];
            View imageBody;
            ImageView dynamicImageOne;
            switch (size) {
                case 1:
                    imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_one, mDynamicFile, false);
                    dynamicImageOne = imageBody.findViewById(R.id.dynamic_image_one);
                    listImage[0] = dynamicImageOne;
                    // Here the grid is added to mDynamicFile, so its images appear in the card
                    // itself.
                    mDynamicFile.addView(imageBody);
                    break;
                case 2:
                    imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_2, mDynamicFile, false);
                    listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                    listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                    mDynamicFile.addView(imageBody);
                    break;
                case 3:
                    imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_3, mDynamicFile, false);
                    listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                    listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                    listImage[2] = imageBody.findViewById(R.id.dynamic_image_3);
                    mDynamicFile.addView(imageBody);
                    break;
                case 4:
                    imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_4, mDynamicFile, false);
                    listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                    listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                    listImage[2] = imageBody.findViewById(R.id.dynamic_image_3);
                    listImage[3] = imageBody.findViewById(R.id.dynamic_image_4);
                    mDynamicFile.addView(imageBody);
                    break;
            }

            // Loads each grid image with the default image as placeholder and error image. A tap
            // opens the viewer at that index with only the first size URLs, so image 2 of six
            // opens at index 2 of four.
            for (int i = 0; i < listImage.length; i++) {
                final int p = i;
                ImageView imageView = (ImageView) listImage[i];
                //布局空间显示图片
                Glide.with(mContext).load(imgList.get(i)).apply(new RequestOptions().error(R.mipmap.default_image_1).placeholder(R.mipmap.default_image_1)).into(imageView);
                imageView.setOnClickListener(v -> {
                    String[] mImgs = new String[size];
                    for (int j = 0; j < size; j++) {
                        mImgs[j] = imgList.get(j);
                    }
                    AnimImageShowActivity.startImageActivity((Activity) mContext, listImage, mImgs, p);
                });
            }
        }


        // Group "3" gets the tag image, badge and accent name colour, and its time line is
        // replaced by fixed text. The else branch restores the default name colour, shows the sex
        // icon and hides the badge.
        if (detailsEntity.getUser_group().equals("3")) {
            Glide.with(mContext).load(detailsEntity.getUser_tag_img()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(tag_user);
            is_guang.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(detailsEntity.getUser_avatar_id()).into(is_guang);

            mDynamicSex.setVisibility(View.GONE);
            mDynamicTime.setText("关注更多精彩");
            mDynamicName.setTextColor(mContext.getResources().getColor(R.color.color_d37640));
        } else {
            Glide.with(mContext).load("").apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(tag_user);
            is_guang.setVisibility(View.GONE);
            mDynamicSex.setVisibility(View.VISIBLE);
            mDynamicName.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        }

    }


    /**
     * 失物招领页面
     * 设置主页面数据
     *
     * @param entity 详情实体类
     */
    public void setDynamicInfo(PetLostListEntity entity, DynamicListener listener) {
        // Binds a lost-pet item with the list overload's header and grid rules but no video. It
        // sets no like or collect icons and relies on setType(4) for that styling.
        userId = entity.getUser_id() + "";
        mId = entity.getId() + "";
        mDynamicListener = listener;

        String head = entity.getUser_avatar();
        String name = entity.getUser_name();

        //判断用户性别
        String sex = entity.getUser_sex();
        if (sex.equals("1")) {
            mDynamicSex.setVisibility(View.VISIBLE);
            mDynamicSex.setImageResource(R.mipmap.ic_sex_man);
        } else if (sex.equals("2")) {
            mDynamicSex.setVisibility(View.VISIBLE);
            mDynamicSex.setImageResource(R.mipmap.ic_sex_woman);
        } else {
            mDynamicSex.setVisibility(View.GONE);
        }

        mPostImage.setVisibility(View.GONE);
        //设置时间和那里包含的距离在其中
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(entity.getUser_city())) {
            stringBuffer.append(entity.getUser_city());
        }

        String standardDate = TimeUtil.getStandardDate(TimeUtil.getTime(entity.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
        stringBuffer.append(" " + standardDate);
        if (SystemManager.checkLocation(mContext)) {
            if (!entity.getCitycode().equals("0")) {
                String distance = entity.getDistance();
                stringBuffer.append(" 距离" + StringUtils.floadFormatStrTwoPoint(distance) + "km");
            }
        }
        String str = stringBuffer.toString();

        String mDynamicContentStr = entity.getDesc();
        // The like counter shows browse_num, matching the browse icon that setType(4) puts in the
        // like slot; non-numeric counts throw NumberFormatException.
        int mLikeNumber = Integer.parseInt(entity.getBrowse_num());
        int commentCount = Integer.parseInt(entity.getComment_num());
        mDynamicHead.setImageURI(head);
        mDynamicName.setText(name);
        mDynamicTime.setText(str);
        mDynamicContent.setText(mDynamicContentStr);
        mListNumber.setText(String.valueOf(mLikeNumber));
        mCommentNumber.setText(String.valueOf(commentCount));

        //设置样式图片 视频 及其他
        mDynamicFile.removeAllViews();
        List<String> imgList = entity.getImgs();

        // Capped at four as in the list overload; with null images, size is 0 and neither the grid
        // nor the loop runs.
        int size = imgList == null ? 0 : imgList.size() > 4 ? 4 : imgList.size();
        View[] listImage = new View[size];
        View imageBody;
        ImageView dynamicImageOne;
        switch (size) {
            case 1:
                imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_one, mDynamicFile, false);
                dynamicImageOne = imageBody.findViewById(R.id.dynamic_image_one);
                listImage[0] = dynamicImageOne;
                mDynamicFile.addView(imageBody);
                break;
            case 2:
                imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_2, mDynamicFile, false);
                listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                mDynamicFile.addView(imageBody);
                break;
            case 3:
                imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_3, mDynamicFile, false);
                listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                listImage[2] = imageBody.findViewById(R.id.dynamic_image_3);
                mDynamicFile.addView(imageBody);
                break;
            case 4:
                imageBody = mFromInflater.inflate(R.layout.item_dynamic_image_4, mDynamicFile, false);
                listImage[0] = imageBody.findViewById(R.id.dynamic_image_1);
                listImage[1] = imageBody.findViewById(R.id.dynamic_image_2);
                listImage[2] = imageBody.findViewById(R.id.dynamic_image_3);
                listImage[3] = imageBody.findViewById(R.id.dynamic_image_4);
                mDynamicFile.addView(imageBody);
                break;
        }

        // Each image loads with the default placeholder, and a tap opens the viewer at its index
        // over the first size URLs and the grid views.
        for (int i = 0; i < listImage.length; i++) {
            final int p = i;
            ImageView imageView = (ImageView) listImage[i];
            //布局空间显示图片
            Glide.with(mContext).load(imgList.get(i)).apply(new RequestOptions().error(R.mipmap.default_image_1).placeholder(R.mipmap.default_image_1)).into(imageView);
            imageView.setOnClickListener(v -> {
                String[] mImgs = new String[size];
                for (int j = 0; j < size; j++) {
                    mImgs[j] = imgList.get(j);
                }
                AnimImageShowActivity.startImageActivity((Activity) mContext, listImage, mImgs, p);
            });

        }

    }

    /**
     * Returns "" if either point is null. Above 1000 m the distance is divided by 1000 and rounded
     * half up to one decimal, so 2345.6 m gives 距离2.3km and 2000.1 m gives 距离2.0km. Otherwise it
     * is rounded half up to whole metres, so 999.5 m gives 距离1000m, and exactly 1000 m also gives
     * 距离1000m.
     */
    public String calculateDistance(LatLng assign, LatLng current) {
        if (assign == null || current == null) {
            return "";
        }
        double distance = DistanceUtil.getDistance(assign, current);
        if (distance > 1000d) {
            return "距离" + (Double.valueOf(
                    new BigDecimal(distance / 1000d).setScale(1, RoundingMode.HALF_UP).doubleValue()
            )) + "km";
        } else {
            return "距离" + ((int) (new BigDecimal(distance).setScale(0, RoundingMode.HALF_UP).doubleValue())) + "m";
        }
    }


    /**
     * Receives card actions together with mDynamicId and the tapped view, so the handler can
     * restyle that view.
     */
    public interface DynamicListener {
        //    0-点赞事件 1-评论事件 2-分享事件 3-收藏事件 4-菜单事件 5-关注点击事件
        void onDynamic(int dynamicId, int listViewType, View view);
    }


    /**
     * PLAY_BEGIN posts true under "NotificationCreation", hides the play button and keeps the
     * cover only while is_display is true. The first I-frame hides both. PLAY_END calls resume and
     * clears is_display, so a later PLAY_BEGIN hides the cover.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            EventBus.getDefault().post(true, "NotificationCreation");
            mPostVideoImg.setVisibility(is_display ? View.VISIBLE : View.GONE);
            mPostVideoPlay.setVisibility(View.GONE);
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            mPostVideoImg.setVisibility(View.GONE);
            mPostVideoPlay.setVisibility(View.GONE);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            if (mVodPlayer != null) {
                //开始播放视频
                mVodPlayer.resume();
                is_display = false;
            }

            if (mPostVideoImg != null) {
                mPostVideoImg.setVisibility(View.GONE);
            }

            if (mPostVideoPlay != null) {
                mPostVideoPlay.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Network statistics are ignored; the method exists because ITXVodPlayListener declares it.
     */
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    /* 获取页面样式 */
    public void initAttrs(AttributeSet attrs) {
        // Reads the first attribute of the DynamicPageView styleable as the detail flag,
        // defaulting to false, and recycles the array as TypedArray requires.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.DynamicPageView);
        mIsDetails = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // Outside detail mode the follow button is hidden; in detail mode the detail overload of
        // setDynamicInfo may still hide it for the user's own posts.
        mAttentionButton.setVisibility(!mIsDetails ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int initViewId() {
        // Layout whose child ids initView and initEvent look up.
        return R.layout.view_dynamic_page;
    }


}
