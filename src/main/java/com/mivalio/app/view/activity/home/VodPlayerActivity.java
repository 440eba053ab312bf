/*
 * Plays a vertically swiped list of short videos, with one player per page, and around it shows
 * the post details, likes, follows, collections, comments, sharing and a grid of same-city videos.
 * The video list first comes from the launching intent. It is later replaced by recommendation
 * results, by a tapped same-city item, or by removing a disliked video, and each replacement stops
 * the pager adapter's players and installs a fresh adapter. The pager's page transformer repoints
 * the activity's view fields at whichever page settles at offset zero, requests that post's
 * details and makes that page's player the current one. Lifecycle, phone-state and click handlers
 * then act on that current player. Presenter callbacks feed results back into these views and
 * usually re-request the post details so counts and icons refresh.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.base.CustomDialog;
import com.base.lib.config.FileConfig;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.CityVideoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.RecommendVideoEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.retrofit.download.DownFileUtils;
import com.base.lib.retrofit.download.FileDownCallback;
import com.base.lib.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.VodPlayerPresenter;
import com.mivalio.app.presenter.view.VodPlayerIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.serve.CityActivity;
import com.mivalio.app.view.adapter.CityVideoAdapter;
import com.mivalio.app.view.dialog.DialogSelectFolderView;
import com.mivalio.app.view.dialog.DialogUtil;
import com.mivalio.app.view.dialog.DownLoadProgressView;
import com.mivalio.app.view.dialog.VodCommentListView;
import com.mivalio.app.view.widget.PlayerInfo;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.qcloud.ugckit.utils.ToastUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the event listener for every page player, the phone-state
 * listener and the single click listener for both activity-level and page-level views.
 */
@NBSInstrumented
public class VodPlayerActivity extends BaseMVPActivity<VodPlayerPresenter> implements VodPlayerIView, ITXVodPlayListener, TelephonyUtil.OnTelephoneListener, View.OnClickListener {

    private static final String TAG = VodPlayerActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private VerticalViewPager mVerticalViewPager;
    private MyPagerAdapter mPagerAdapter;
    private TXVodPlayer mTXVodPlayer;
    /**
     * Backs the pager: its size is the page count and a page position indexes into it. It is
     * always refilled in place with clear then addAll, so the adapter's getCount sees the new
     * contents.
     */
    private List<ShortVideoEntity> mTCLiveInfoList;
    /**
     * The page the pager jumps to after a list is loaded. It comes from the "position" extra, from
     * a tapped grid item, from zero for recommendations, or from the clamped index after a
     * dislike.
     */
    private int mInitTCLiveInfoPosition;//初始化位置
    /**
     * Index of the page last selected or settled. transformPage uses it to pick the post id to
     * request and the PlayerInfo to resume.
     */
    private int mCurrentPosition; //当前正在播放的视频位置
    /**
     * These view fields first point at views found in the activity layout. transformPage repoints
     * them at the views of whichever page has settled, so any code using them acts on the visible
     * page.
     */
    private CircleImageView ivCivAvatar;
    private TextView tvPublisherName;
    private LinearLayout ivVideoGreatLayout;
    private ImageView ivVideoGreatIcon;
    private TextView tvVideoGreatNum;
    private ImageView ivVideoCommentIcon;
    private ImageView ivVideoCollectIcon;
    private TextView tvVideoCommentNum;
    private LinearLayout llVideoHotLayout;
    TagFlowLayout tagVideoTopicList;
    private TextView tvVideoHot;
    private TextView tvVideoHotNum;
    private EditText edtVideoCommentInput;
    private LinearLayout llVodUserLayout;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mTxVideoRl;
    private ImageView mIvPlay;
    /**
     * Also repointed by transformPage, so resume, pause and onDestroy act on the settled page's
     * render view.
     */
    private TXCloudVideoView mTXCloudVideoView;
    /*slide*/
    private ImageView mBack;
    private ImageView mShare;
    private RelativeLayout mSlideLayout;
    private TextView mVodUnlike;
    private TextView mVodReport;
    private RadioGroup mVodTitle;
    private RadioButton mVodRecommend;
    private LinearLayout mSameCity;
    private TextView mVodCity;
    private TextView mVodChangeCity;
    private RecyclerView mVodSameCity;
    private LinearLayout llVideoAttentionLayout;
    private TextView tvVideoAttention;
    private TextView tvVideoContent;
    private ImageView ivVideoAttentionIcon;
    /**
     * Holds the details of the settled page's post and stays null until the first presenter
     * response arrives. The share, report, unlike and comment clicks check for null first; the
     * other click handlers read it directly.
     */
    private PostsInfoDetailsEntity mDetailsEntity;//帖子详情
    private CityVideoAdapter cityVideoAdapter;
    /**
     * Backing list shared with CityVideoAdapter. onGetCityVideoList fills it, and the grid item
     * click converts it into the pager list.
     */
    private List<CityVideoEntity> cityVideoList = new ArrayList<>();
    private int position = 0;
    /**
     * Sent to the presenter as page-number strings. page is reset to 1 on a city change and
     * stepped back by one when a later page comes back empty.
     */
    private int recommendPage = 1, page = 1;
    /**
     * Coordinates and city code sent with requests. They stay "0", "0" and "" until a usable
     * location is read.
     */
    private String lng = "0", lat = "0", citycode = "";
    /**
     * True while the recommend tab is shown. resume() only restarts playback while this is true.
     */
    private boolean isVideo = true;
    private ImageView mIvCover;
    private DownLoadProgressView downloadView;
    private CustomDialog dialog;

    @Override
    protected String initTitle() {
        // Turns off the base class's immersive setting and supplies no title text.
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initView() {
        // Copies the list handed over by the launching screen into the shared list, so later
        // replacements can clear it in place.
        List<ShortVideoEntity> list = (List<ShortVideoEntity>) getIntent().getSerializableExtra("videoGridInfo");
        if (mTCLiveInfoList == null)
            mTCLiveInfoList = new ArrayList<>();
        mTCLiveInfoList.clear();
        mTCLiveInfoList.addAll(list);
        position = getIntent().getIntExtra("position", 0);
        // The current and initial positions are both read from the same "position" extra, and both
        // default to 0.
        mInitTCLiveInfoPosition = getIntent().getIntExtra("position", 0);

        mVodTitle = findViewById(R.id.vod_title_rg);
        mVodRecommend = findViewById(R.id.vod_recommend_rn);
        mVideoLayout = findViewById(R.id.video_layout);
        mSlideLayout = findViewById(R.id.slide_layout);
        mVodUnlike = findViewById(R.id.vod_unlike);
        mVodReport = findViewById(R.id.vod_report);
        mBack = findViewById(R.id.back);
        mShare = findViewById(R.id.share);
        mIvCover = findViewById(R.id.player_iv_cover);
        mIvPlay = findViewById(R.id.tx_video_review_status);
        mTxVideoRl = findViewById(R.id.tx_video_rl);
        mVerticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_view_pager);
        // Keeps two pages alive on each side of the current one, so up to five pages exist at
        // once, and each has its own player created in instantiateItem.
        mVerticalViewPager.setOffscreenPageLimit(2);
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.player_cloud_view);
        llVodUserLayout = findViewById(R.id.vod_user_layout);
        llVideoAttentionLayout = findViewById(R.id.video_attention_layout);
        ivCivAvatar = findViewById(R.id.player_civ_avatar);
        tvPublisherName = findViewById(R.id.player_tv_publisher_name);
        ivVideoAttentionIcon = findViewById(R.id.video_attention_icon);
        tvVideoAttention = findViewById(R.id.video_attention);
        tagVideoTopicList = findViewById(R.id.video_topicList);
        ivVideoGreatLayout = findViewById(R.id.video_great_layout);
        ivVideoGreatIcon = findViewById(R.id.video_great_icon);
        tvVideoGreatNum = findViewById(R.id.video_great_num);
        ivVideoCommentIcon = findViewById(R.id.video_comment_icon);
        tvVideoCommentNum = findViewById(R.id.video_comment_num);
        ivVideoCollectIcon = findViewById(R.id.video_collect_icon);
        llVideoHotLayout = findViewById(R.id.video_hot_layout);
        tvVideoHot = findViewById(R.id.video_hot);
        tvVideoHotNum = findViewById(R.id.video_hot_num);
        edtVideoCommentInput = findViewById(R.id.video_comment_input);
        tvVideoContent = findViewById(R.id.video_content);

        mSameCity = findViewById(R.id.same_city_ll);
        mVodCity = findViewById(R.id.vod_city_tv);
        mVodChangeCity = findViewById(R.id.vod_change_city_tv);
        mVodSameCity = findViewById(R.id.vod_same_city_rv);

        downloadView = new DownLoadProgressView(this);
        // The download progress view sits in a fixed 134×126 dp dialog that ignores outside
        // touches and back presses. Only the download callbacks dismiss it.
        dialog = new CustomDialog(this, downloadView, DensityUtil.dp2px(this, 134.0F), DensityUtil.dp2px(this, 126.0F), R.style.dialog);
        downloadView.setDialogData(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Lays out same-city videos in a two-column staggered grid. The white empty layout shows
        // while cityVideoList is empty.
        SystemManager.configRecyclerView(mVodSameCity, new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        cityVideoAdapter = new CityVideoAdapter(this, cityVideoList);
        mVodSameCity.setAdapter(cityVideoAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.null_layout_white, null);
        cityVideoAdapter.setEmptyView(emptyView);

        // Starts on the recommend tab, which matches the initial isVideo value of true.
        mVodRecommend.setChecked(true);
        mPagerAdapter = new MyPagerAdapter();
        mVerticalViewPager.setAdapter(mPagerAdapter);
        // Registers this activity for phone-state callbacks; onDestroy unregisters it.
        TelephonyUtil.getInstance().setOnTelephoneListener(this);
        TelephonyUtil.getInstance().initPhoneListener();

        try {
            // Blocks the current thread for 500 ms before the application's cached location is
            // read.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BDLocation bdLocation = MyApplication.getBdLocation();
        // A null location, or one that failed for criteria or network reasons, shows the failure
        // text and keeps the default coordinates and empty city code.
        if (null != bdLocation) {
            if (bdLocation.getLocType() == BDLocation.TypeCriteriaException || bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                mVodCity.setText("定位失败");
            } else {
                lng = bdLocation.getLongitude() + "";
                lat = bdLocation.getLatitude() + "";
                try {
                    // Zeroes the last two digits of the numeric area code. For example, "110105"
                    // parses to 110105, dividing by 100 gives 1101, and multiplying by 100 gives
                    // 110100. A non-numeric code leaves citycode empty.
                    citycode = ((Integer.parseInt(bdLocation.getAdCode()) / 100) * 100) + "";
                } catch (NumberFormatException e) {
                    citycode = "";
                }
                mVodCity.setText("自动定位：" + bdLocation.getCity());
            }
        } else {
            mVodCity.setText("定位失败");
        }
        // Requests the first page of same-city videos at once, using whichever location values
        // resulted above.
        mPresenter.getCityVideoList(true, "" + page, citycode, lng, lat);
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, which are compared against ACTION_UP to
     * classify the swipe.
     */
    int startX;
    int startY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                int endX = (int) ev.getRawX();
                int endY = (int) ev.getRawY();
                // 根据横向偏移量，判断用户意图是向左、向右滑动
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    if (endX > startX) {
                        Log.e(TAG, "dispatchTouchEvent-向右滑动");
                        // 向右滑动 --
                        if (mSlideLayout.getVisibility() == View.VISIBLE) {
                            Animation slide_right_out = AnimationUtils.loadAnimation(VodPlayerActivity.this, R.anim.slide_right_out);
                            mSlideLayout.setVisibility(View.GONE);
                            mSlideLayout.startAnimation(slide_right_out);
                        }
                    } else {
                        Log.e(TAG, "dispatchTouchEvent-向左滑动");
                        // 向左滑动 ++
                        if (mSlideLayout.getVisibility() == View.GONE) {
                            Animation slide_right_in = AnimationUtils.loadAnimation(VodPlayerActivity.this, R.anim.slide_right_in);
                            mSlideLayout.setVisibility(View.VISIBLE);
                            mSlideLayout.startAnimation(slide_right_in);
                        }
                    }
                }

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set false while a drag is in progress and true once the pager settles or goes idle. If an
     * idle state arrives while it is still false, the drag ended without a settle.
     */
    private boolean isScrolled;

    @Override
    protected void initEvent() {
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mSlideLayout.setOnClickListener(this);
        mVodChangeCity.setOnClickListener(this);
        mVodUnlike.setOnClickListener(this);
        mVodReport.setOnClickListener(this);
        cityVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on an item's root view switch to playback. Every grid entry is copied
                // into a ShortVideoEntity, carrying over the description, ids, avatar, name, uuid
                // and video URL, so the tapped index lines up with the pager index.
                if (view.getId() == R.id.video_root) {
                    List<ShortVideoEntity> list = new ArrayList<>();
                    for (int i = 0; i < cityVideoList.size(); i++) {
                        ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                        shortVideoEntity.setDesc(cityVideoList.get(i).getDesc());
                        shortVideoEntity.setId(cityVideoList.get(i).getId());
                        shortVideoEntity.setUser_avatar(cityVideoList.get(i).getUser_avatar());
                        shortVideoEntity.setUser_id(cityVideoList.get(i).getUser_id());
                        shortVideoEntity.setUser_name(cityVideoList.get(i).getUser_name());
                        shortVideoEntity.setUuid(cityVideoList.get(i).getUuid());
                        shortVideoEntity.setVideo(cityVideoList.get(i).getVideo());
                        list.add(shortVideoEntity);
                    }
                    // The list is replaced in place, the old adapter's players are stopped and
                    // dropped, and a new adapter is installed. This way no player built for the
                    // old list keeps running.
                    mTCLiveInfoList.clear();
                    mTCLiveInfoList.addAll(list);
                    mInitTCLiveInfoPosition = position;
                    mCurrentPosition = mInitTCLiveInfoPosition;
                    mPagerAdapter.onDestroy();
                    mPagerAdapter = new MyPagerAdapter();
                    mVerticalViewPager.setAdapter(mPagerAdapter);
                    // Jumps to the tapped index. The page transformer then binds that page's
                    // views, requests its details and resumes its player.
                    mVerticalViewPager.setCurrentItem(mInitTCLiveInfoPosition);
                    isVideo = true;
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mSameCity.setVisibility(View.GONE);
                    mShare.setVisibility(View.VISIBLE);
                    // Returns to the video view and restarts the render view and current player,
                    // since isVideo is now true.
                    resume();
                }
            }
        });
        mVodTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.vod_recommend_rn: {
                        isVideo = true;
                        mVideoLayout.setVisibility(View.VISIBLE);
                        mSameCity.setVisibility(View.GONE);
                        mShare.setVisibility(View.VISIBLE);
                        // Every return to the recommend tab re-requests recommendPage.
                        // onGetRecommendVideoList then rebuilds the pager starting from position
                        // zero.
                        mPresenter.getRecommendVideoList(true, "" + recommendPage);
                        break;
                    }
                    case R.id.vod_same_city_rb: {
                        isVideo = false;
                        mVideoLayout.setVisibility(View.GONE);
                        mSameCity.setVisibility(View.VISIBLE);
                        mShare.setVisibility(View.GONE);
                        // Pauses playback while the grid is shown, then reloads the city list for
                        // the current page value.
                        pause();
                        mPresenter.getCityVideoList(true, "" + page, citycode, lng, lat);
                        break;
                    }
                }
            }
        });
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                TXLog.d(TAG, "mVerticalViewPager, onPageScrolled position = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://每次滑动页面一:静止没有滑动
                        // Example: the user is on the last page and drags further. The pager never
                        // settles, so IDLE arrives with isScrolled still false and the toast
                        // shows. A normal swipe onto the last page goes DRAGGING, SETTLING, IDLE,
                        // which leaves isScrolled true, so no toast appears.
                        if (mVerticalViewPager.getCurrentItem() == (mVerticalViewPager.getAdapter().getCount() - 1) && !isScrolled) {
                            showToast("已经是最后一个视频了");
                        }
                        if (mVerticalViewPager.getCurrentItem() == 0 && isScrolled) {
                        }
                        // Reset to true after every idle, so the toast needs a fresh drag to fire
                        // again.
                        isScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://正在滑动
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://滑动结束
                        isScrolled = true;
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                TXLog.d(TAG, "mVerticalViewPager, onPageSelected position = " + position);

                // mTXVodPlayer still holds the player that transformPage last bound, so it is the
                // previous page's player that is rewound to the start and paused here.
                mCurrentPosition = position;
                TXLog.d(TAG, "滑动后，让之前的播放器暂停，mTXVodPlayer = " + mTXVodPlayer);
                if (mTXVodPlayer != null) {
                    mTXVodPlayer.seek(0);
                    mTXVodPlayer.pause();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float postion) {
                TXLog.d(TAG, "mVerticalViewPager, transformPage pisition = " + postion + " mCurrentPosition" + mCurrentPosition);

                if (postion != 0) {
                    return;
                }
                // Repoints the shared view fields at this page's views, so setPostInfo,
                // onPlayEvent and the click handlers act on the visible page. The cast relies on
                // the page being the inflated item from instantiateItem.
                ViewGroup group = (ViewGroup) page;
                mTxVideoRl = group.findViewById(R.id.tx_video_rl);
                mIvPlay = group.findViewById(R.id.tx_video_review_status);
                mIvCover = group.findViewById(R.id.player_iv_cover);
                mTXCloudVideoView = (TXCloudVideoView) group.findViewById(R.id.player_cloud_view);
                llVodUserLayout = group.findViewById(R.id.vod_user_layout);
                llVideoAttentionLayout = group.findViewById(R.id.video_attention_layout);
                ivCivAvatar = group.findViewById(R.id.player_civ_avatar);
                tvPublisherName = group.findViewById(R.id.player_tv_publisher_name);
                ivVideoAttentionIcon = group.findViewById(R.id.video_attention_icon);
                tvVideoAttention = group.findViewById(R.id.video_attention);
                tagVideoTopicList = group.findViewById(R.id.video_topicList);
                ivVideoGreatLayout = group.findViewById(R.id.video_great_layout);
                ivVideoGreatIcon = group.findViewById(R.id.video_great_icon);
                tvVideoGreatNum = group.findViewById(R.id.video_great_num);
                ivVideoCommentIcon = group.findViewById(R.id.video_comment_icon);
                tvVideoCommentNum = group.findViewById(R.id.video_comment_num);
                ivVideoCollectIcon = group.findViewById(R.id.video_collect_icon);
                llVideoHotLayout = group.findViewById(R.id.video_hot_layout);
                tvVideoHot = group.findViewById(R.id.video_hot);
                tvVideoHotNum = group.findViewById(R.id.video_hot_num);
                edtVideoCommentInput = group.findViewById(R.id.video_comment_input);
                tvVideoContent = group.findViewById(R.id.video_content);

                // Refreshes the coordinates only when the location is usable; otherwise the
                // earlier values stay.
                BDLocation bdLocation = MyApplication.getBdLocation();
                if (null != bdLocation) {
                    if (!(bdLocation.getLocType() == BDLocation.TypeCriteriaException || bdLocation.getLocType() == BDLocation.TypeNetWorkException)) {
                        lng = bdLocation.getLongitude() + "";
                        lat = bdLocation.getLatitude() + "";
                    }
                }
                // Requests details for the post at mCurrentPosition. The response stores
                // mDetailsEntity and calls setPostInfo.
                mPresenter.getPostsInfo(false, mTCLiveInfoList.get(mCurrentPosition).getId(), lng, lat);
                llVodUserLayout.setOnClickListener(VodPlayerActivity.this::onClick);
                llVideoAttentionLayout.setOnClickListener(VodPlayerActivity.this::onClick);
                ivVideoGreatLayout.setOnClickListener(VodPlayerActivity.this::onClick);
                ivVideoCommentIcon.setOnClickListener(VodPlayerActivity.this::onClick);
                ivVideoCollectIcon.setOnClickListener(VodPlayerActivity.this::onClick);
                mIvPlay.setOnClickListener(VodPlayerActivity.this::onClick);
                mTxVideoRl.setOnClickListener(VodPlayerActivity.this::onClick);
                llVideoHotLayout.setOnClickListener(VodPlayerActivity.this::onClick);
                // On the Send action with a logged-in user, this hides the keyboard. Blank trimmed
                // text shows a prompt; otherwise the comment is posted against mDetailsEntity.
                // Send without login opens the login screen. It always returns false, so the
                // action is never reported as consumed.
                edtVideoCommentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                        if (actionId == EditorInfo.IME_ACTION_SEND && AppUserUtils.isLogIn(mContext)) {
                            SystemManager.hideSoftKeyboard(mContext, view);
                            String content = edtVideoCommentInput.getText().toString().trim();
                            if (TextUtils.isEmpty(content)) {
                                showToast("请输入评论内容");
                                return false;
                            }
                            mPresenter.addPostsComment(true, mDetailsEntity.getId() + "", content);
                        } else if (actionId == EditorInfo.IME_ACTION_SEND && !AppUserUtils.isLogIn(mContext)) {
                            startActivity(new Intent(mContext, LogInActivity.class));
                        }
                        return false;
                    }
                });
                // Resumes this page's player and makes it the current one. If no PlayerInfo exists
                // for the position, mTXVodPlayer is left unchanged.
                PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
                if (playerInfo != null) {
                    playerInfo.vodPlayer.resume();
                    mTXVodPlayer = playerInfo.vodPlayer;
                }
            }
        });
        // Moves the pager to its starting page. The per-page setup is then handled by the
        // transformer above.
        initPlayerSDK();
    }

    /**
     * Binds the post details to the settled page's views, and does nothing while tvVideoAttention
     * is null. A relation of -1 is shown as not followed; any other value, for example 2, shows
     * the followed icon with grey text.
     */
    private void setPostInfo(PostsInfoDetailsEntity entity) {
        if (tvVideoAttention != null) {
            if (entity.getUser().getRelation() != -1) {
                ivVideoAttentionIcon.setImageResource(R.mipmap.ic_followed);
                tvVideoAttention.setText("已关注");
                tvVideoAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            } else {
                //未关注
                ivVideoAttentionIcon.setImageResource(R.mipmap.ic_video_add);
                tvVideoAttention.setText("关注");
                tvVideoAttention.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }

            //收藏
            ivVideoCollectIcon.setImageResource((entity.getIs_collect()) == 0 ? R.mipmap.ic_video_collect : R.mipmap.ic_vod_sc_full);
            //点赞
            ivVideoGreatIcon.setImageResource(entity.getIs_like().equals("0") ? R.mipmap.ic_video_great : R.mipmap.ic_dynamic_like_red);
            int mLikeNum = entity.getLike_num();
            int mCommenNum = entity.getComment_num();
            tvVideoGreatNum.setText(String.valueOf(mLikeNum));
            tvVideoCommentNum.setText(String.valueOf(mCommenNum));

            // A rank of 0 hides the hot-search row. Any other rank shows the description and hot
            // count in it.
            if (entity.getRank() == 0) {
                llVideoHotLayout.setVisibility(View.GONE);
            } else {
                tvVideoHot.setText("查看热搜：" + entity.getDesc());
                tvVideoHotNum.setText("热度" + entity.getHot_num());
                llVideoHotLayout.setVisibility(View.VISIBLE);
            }

            Glide.with(this).load(entity.getUser().getAvatar()).into(ivCivAvatar);
            tvPublisherName.setText(entity.getUser().getName());
            tvVideoContent.setText(entity.getDesc());
            List<PostsInfoDetailsEntity.TopicsBean> topics = entity.getTopics();
            // Clears the old tags and installs a fresh adapter each time, rendering each topic as
            // "#name#".
            tagVideoTopicList.removeAllViews();
            tagVideoTopicList.setAdapter(new TagAdapter<PostsInfoDetailsEntity.TopicsBean>(topics) {

                @Override
                public View getView(FlowLayout parent, int position, PostsInfoDetailsEntity.TopicsBean o) {
                    TextView inflate = (TextView) LayoutInflater.from(VodPlayerActivity.this).inflate(R.layout.video_topic_layout, tagVideoTopicList, false);
                    inflate.setText("#" + o.getName() + "#");
                    return inflate;
                }
            });
        }
    }

    /**
     * Only moves the pager to the initial position. Players are created per page by the adapter,
     * not here.
     */
    private void initPlayerSDK() {
        mVerticalViewPager.setCurrentItem(mInitTCLiveInfoPosition);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            bundle.getInt("EVT_PARAM1");
            bundle.getInt("EVT_PARAM2");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // When a video ends, restartPlay resumes mTXVodPlayer, so the current video loops.
            restartPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            // The first rendered frame marks the matching PlayerInfo as begun. Only the current
            // player also hides the cover and play icon and reports success.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null) {
                playerInfo.isBegin = true;
            }
            if (mTXVodPlayer == player) {
                TXLog.i(TAG, "onPlayEvent, event I FRAME, player = " + player);
                mIvCover.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                LogReport.getInstance().reportVodPlaySucc(event);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // Autoplay is off, so a prepared player starts only if it is the current one.
            // Off-screen players stay prepared and paused until transformPage resumes them.
            if (mTXVodPlayer == player) {
                TXLog.i(TAG, "onPlayEvent, event prepared, player = " + player);
                mTXVodPlayer.resume();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // On a begin event, the cover and play icon are hidden only once that player has
            // already rendered its first frame. The views hidden are those bound to the settled
            // page.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null) {
                if (playerInfo.isBegin == true) {
                    mIvCover.setVisibility(View.GONE);
                    mIvPlay.setVisibility(View.GONE);
                    TXCLog.i(TAG, "onPlayEvent, event begin, cover remove");
                }
            }
        } else if (event < 0) {
            if (mTXVodPlayer == player) {
                TXLog.i(TAG, "onPlayEvent, event prepared, player = " + player);
                LogReport.getInstance().reportVodPlayFail(event);
            }
            ToastUtil.toastShortMessage("event:" + event);
        }
    }

    private void restartPlay() {
        // Does nothing if no page has become current yet.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Restarts playback after the base resume, subject to resume()'s tab check.
        resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Acts only while the video tab is shown, so returning to the activity with the grid open
     * keeps the video paused.
     */
    private void resume() {
        if (isVideo) {
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onResume();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    /**
     * Unlike resume(), this runs regardless of the tab, so leaving the activity always pauses the
     * current player.
     */
    private void pause() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases in order: the render view is destroyed and cleared, every adapter player is
        // stopped with its last frame cleared, the current player is stopped again, and the phone
        // listener is removed.
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        mPagerAdapter.onDestroy();
        stopPlay(true);
        mTXVodPlayer = null;
        TelephonyUtil.getInstance().uninitPhoneListener();
    }


    /**
     * clearLastFrame is passed through to the player, which decides whether the last video frame
     * stays on screen.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }

    @Override
    public void onRinging() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(true);
        }
    }

    @Override
    public void onOffhook() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(true);
        }
    }

    @Override
    public void onIdle() {
        // Unmutes when the phone returns to idle, matching the muting above.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(false);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tx_video_rl:
                // Tapping the video area pauses the player found for the pager's current item and
                // shows the play icon. Tapping that icon resumes the player and hides the icon
                // again.
                mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem()).vodPlayer.pause();
                if (mIvPlay != null) {
                    mIvPlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tx_video_review_status:
                mPagerAdapter.findPlayerInfo(mVerticalViewPager.getCurrentItem()).vodPlayer.resume();
                if (mIvPlay != null) {
                    mIvPlay.setVisibility(View.GONE);
                }
                break;
            case R.id.video_hot_layout:
                startActivity(new Intent(this, HotVideoRankActivity.class));
                break;
            case R.id.share:
                // Sharing waits for the post details, because every share target reads the post
                // id.
                if (mDetailsEntity == null) {
                    break;
                }
                DialogManager.getInstance().showShareDialog(mContext, 4, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int position) {
                        // The share link is built from the post id. Items 0 to 3 pass it to
                        // showShare with a platform constant, and item 4 copies it.
                        String url = "http://share.petvideo.example/share/video-info?id=" + mDetailsEntity.getId();

                        switch (position) {
                            case 0: {
                                showShare(Wechat.NAME, url);
                                break;
                            }
                            case 1: {
                                showShare(WechatMoments.NAME, url);
                                break;
                            }
                            case 2: {
                                showShare(QQ.NAME, url);
                                break;
                            }
                            case 3: {
                                showShare(SinaWeibo.NAME, url);
                                break;
                            }
                            case 4: {
                                ShareUtil.initShareUtil().copy(mContext, url);
                                break;
                            }
                            case 5: {
                                // Downloads into the download folder under a name stamped with the
                                // current milliseconds. The dialog opens on start and receives
                                // progress updates. A failure shows a toast and closes it.
                                String downLoadUrl = mDetailsEntity.getVideo();
                                final String downloadDir = FileConfig.VIDEO_DOWNLOAD_PATH;
                                final StringBuffer outFile = new StringBuffer();
                                outFile.append(downloadDir);
                                outFile.append("pet_video_" + System.currentTimeMillis());
                                outFile.append(".mp4");

                                DownFileUtils.download(downLoadUrl, new File(outFile.toString()), new FileDownCallback() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        dialog.show();
                                    }

                                    @Override
                                    public void onProgress(int progress, long networkSpeed) {
                                        super.onProgress(progress, networkSpeed);
                                        Log.e(TAG, "progress: " + progress + " networkSpeed: " + networkSpeed);
                                        downloadView.setProgress(progress, networkSpeed);
                                    }

                                    @Override
                                    public void onFailure() {
                                        super.onFailure();
                                        showToast("视频下载失败");
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onDone() {
                                        super.onDone();
                                        showToast("视频下载完成");
                                        // On completion the file is renamed into the video folder.
                                        // The new name is stamped with a second time read, so it
                                        // can differ from the temporary name by the elapsed
                                        // milliseconds.
                                        SystemManager.renameFile(mContext, outFile.toString(), FileConfig.VIDEO_PATH, "pet_video_" + System.currentTimeMillis() + ".mp4");
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            }
                            case 6: {
                                // The report item opens the report screen with type "3" and the
                                // post id, without the login check that the side panel's report
                                // button applies.
                                mContext.startActivity(new Intent(mContext, ReportCauseActivity.class)
                                        .putExtra("type", "3")
                                        .putExtra("type_id", mDetailsEntity.getId() + ""));
                                break;
                            }
                        }
                    }
                });
                break;
            case R.id.vod_user_layout:
                // Opens the publisher's profile using the user id from the loaded details.
                startActivity(new Intent(this, HomeHisActivity.class).putExtra("userId", mDetailsEntity.getUser().getUser_id()));
                break;
            case R.id.vod_change_city_tv:
                // Request code 100 is matched in onActivityResult to apply the chosen city.
                startActivityForResult(new Intent(this, CityActivity.class), 100);
                break;
            case R.id.vod_report:
                if (mDetailsEntity == null) {
                    break;
                }
                // The side panel's report button requires login and otherwise opens the login
                // screen.
                if (AppUserUtils.isLogIn(mContext)) {
                    mContext.startActivity(new Intent(mContext, ReportCauseActivity.class)
                            .putExtra("type", "3")
                            .putExtra("type_id", mDetailsEntity.getId() + ""));
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class));
                }
                break;
            case R.id.vod_unlike:
                if (mDetailsEntity == null) {
                    break;
                }
                // On success, onUnlikePosts removes the video from the pager.
                mPresenter.unlikePosts(true, "" + mDetailsEntity.getId());
                break;
            case R.id.video_attention_layout:
                // Acts only when the publisher is not followed: a logged-in user sends the follow
                // request, and anyone else goes to login. An already followed publisher is left
                // unchanged.
                if (mDetailsEntity.getUser().getRelation() == -1 && AppUserUtils.isLogIn(mContext)) {
                    //未关注
                    mPresenter.attentionUser(false, mDetailsEntity.getUser().getUser_id() + "");
                } else if (mDetailsEntity.getUser().getRelation() == -1 && !AppUserUtils.isLogIn(mContext)) {
                    startActivity(new Intent(mContext, LogInActivity.class));
                }
                break;
            case R.id.video_collect_icon:
                if (AppUserUtils.isLogIn(mContext)) {
                    // An uncollected post first opens the folder picker and then collects into the
                    // chosen folder id. A collected post asks for confirmation before the
                    // collection is removed.
                    if (mDetailsEntity.getIs_collect() == 0) {
                        DialogUtil.getInstance().showDialogSelectFolderDialog(mContext, new DialogSelectFolderView.DialogConfirmListener() {
                            @Override
                            public void onConfirm(String foldId) {
                                mPresenter.addCollect(false, foldId, mDetailsEntity.getId() + "");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确认取消收藏该帖子"), new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.delCollect(false, mDetailsEntity.getId() + "");
                            }

                            @Override
                            public void onDialogConfirmCancel() {

                            }
                        });
                    }
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class));
                }
                break;
            case R.id.video_comment_icon:
                if (mDetailsEntity == null) {
                    break;
                }
                if (AppUserUtils.isLogIn(mContext)) {
                    // Opens the comment list dialog for this post, and only for logged-in users.
                    DialogUtil.getInstance().showVodCommentListDialog(mContext, mDetailsEntity.getId() + "", new VodCommentListView.VodCommentListener() {
                        @Override
                        public void onComment(String content) {

                        }
                    });
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class));
                }
                break;
            case R.id.video_great_layout:
                if (AppUserUtils.isLogIn(mContext)) {
                    // Sends the like request. onLikePosts then refetches the details, so the icon
                    // and count reflect the server's state.
                    mPresenter.likePosts(false, mDetailsEntity.getId() + "");
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to a successful return from the city picker. It replaces the city code and
        // label and resets page to 1, so onGetCityVideoList replaces the grid contents. The
        // coordinates stay unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            citycode = data.getStringExtra("citycode");
            String name = data.getStringExtra("name");
            mVodCity.setText(name);
            page = 1;
            mPresenter.getCityVideoList(true, "" + page, citycode, lng, lat);
        }
    }

    /**
     * 管理生命周期
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds one PlayerInfo per instantiated page. Lookups are linear scans, either by page
         * position or by player identity.
         */
        ArrayList<PlayerInfo> playerInfoList = new ArrayList<>();

        /**
         * Creates a page player that renders in portrait, adapts to the video resolution and
         * reports to this activity. It caches under the external files folder's "txcache" when
         * that folder is available, keeping at most 5 items. Autoplay is off, so startPlay only
         * prepares the video.
         */
        protected PlayerInfo instantiatePlayerInfo(int position) {
            TXCLog.d(TAG, "instantiatePlayerInfo " + position);
            PlayerInfo playerInfo = new PlayerInfo();

            // 点播
            TXVodPlayer vodPlayer = new TXVodPlayer(VodPlayerActivity.this);
            vodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            vodPlayer.setVodListener(VodPlayerActivity.this);

            // 配置点播播放器的cache目录
            TXVodPlayConfig config = new TXVodPlayConfig();
            File sdcardDir = getExternalFilesDir(null);
            if (sdcardDir != null) {
                String appCacheDir = sdcardDir.getAbsolutePath() + "/txcache";
                config.setCacheFolderPath(appCacheDir);
            }
            config.setMaxCacheItems(5);
            vodPlayer.setConfig(config);

            vodPlayer.setAutoPlay(false);

            playerInfo.playURL = mTCLiveInfoList.get(position).getVideo();
            playerInfo.vodPlayer = vodPlayer;
            playerInfo.pos = position;
            playerInfoList.add(playerInfo);
            return playerInfo;
        }

        /**
         * Loops until no entry for the position remains, stopping each one. This also removes
         * duplicate entries when a position was instantiated more than once.
         */
        protected void destroyPlayerInfo(int position) {
            PlayerInfo playerInfo;
            while ((playerInfo = findPlayerInfo(position)) != null) {
                playerInfo.vodPlayer.stopPlay(true);
                playerInfoList.remove(playerInfo);
                TXCLog.d(TAG, "destroyPlayerInfo " + position);
            }
        }

        /**
         * Returns the first entry with the given position, or null when that page has no player.
         */
        public PlayerInfo findPlayerInfo(int position) {
            for (int i = 0; i < playerInfoList.size(); ++i) {
                PlayerInfo info = playerInfoList.get(i);
                if (info.pos == position) {
                    return info;
                }
            }
            return null;
        }

        public PlayerInfo findPlayerInfo(TXVodPlayer vodPlayer) {
            for (int i = 0; i < playerInfoList.size(); ++i) {
                PlayerInfo info = playerInfoList.get(i);
                if (info.vodPlayer == vodPlayer) {
                    return info;
                }
            }
            return null;
        }

        /**
         * Stops every player with its last frame cleared and forgets them all. Callers that keep
         * the pager install a new adapter right after.
         */
        public void onDestroy() {
            for (PlayerInfo playerInfo : playerInfoList) {
                playerInfo.vodPlayer.stopPlay(true);
            }
            playerInfoList.clear();
        }

        @Override
        public int getCount() {
            return mTCLiveInfoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TXCLog.i(TAG, "MyPagerAdapter instantiateItem, position = " + position);
            ShortVideoEntity tcLiveInfo = mTCLiveInfoList.get(position);
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player_content, null);
            itemView.setId(position);

            final ImageView ivCover = (ImageView) itemView.findViewById(R.id.player_iv_cover);
            {
                // The cover is a frame taken from the video URL itself at 1,000,000 µs, which is
                // one second in, center-cropped, with the default image as placeholder and
                // fallback.
                Glide.with(VodPlayerActivity.this)
                        .setDefaultRequestOptions(
                                new RequestOptions()
                                        .frame(1000000)
                                        .centerCrop()
                                        .placeholder(R.mipmap.default_image_1)
                                        .error(R.mipmap.default_image_1)
                        ).load(tcLiveInfo.getVideo())
                        .error(R.mipmap.default_image_1)
                        .into(ivCover);
            }

            final CircleImageView ivHead = (CircleImageView) itemView.findViewById(R.id.player_civ_avatar);
            {
                Glide.with(VodPlayerActivity.this)
                        .load(tcLiveInfo.getUser_avatar())
                        .error(R.drawable.face)
                        .into(ivHead);
            }

            final TextView tvPublishName = (TextView) itemView.findViewById(R.id.player_tv_publisher_name);
            tvPublishName.setText(tcLiveInfo.getUser_name());
            final ImageView ivPlayBtn = (ImageView) itemView.findViewById(R.id.tx_video_review_status);
            final TextView tvDesc = (TextView) itemView.findViewById(R.id.video_content);
            tvDesc.setText(tcLiveInfo.getDesc());
            TXCloudVideoView videoView = (TXCloudVideoView) itemView.findViewById(R.id.player_cloud_view);
            // The player is created only after the views are filled, and it is registered in
            // playerInfoList before the view joins the container.
            PlayerInfo playerInfo = instantiatePlayerInfo(position);
            playerInfo.playerView = videoView;
            playerInfo.vodPlayer.setPlayerView(videoView);
            playerInfo.vodPlayer.startPlay(playerInfo.playURL);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            TXCLog.i(TAG, "MyPagerAdapter destroyItem, position = " + position);
            destroyPlayerInfo(position);
            container.removeView((View) object);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VodPlayerPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetPostsInfo(PostsInfoDetailsEntity entity) {
        mDetailsEntity = entity;
        setPostInfo(entity);

    }

    @Override
    public void onGetRecommendVideoList(List<RecommendVideoEntity> list) {
        List<ShortVideoEntity> mList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
            shortVideoEntity.setDesc(list.get(i).getDesc());
            shortVideoEntity.setId(list.get(i).getId());
            shortVideoEntity.setUser_avatar(list.get(i).getUser_avatar());
            shortVideoEntity.setUser_id(list.get(i).getUser_id());
            shortVideoEntity.setUser_name(list.get(i).getUser_name());
            shortVideoEntity.setUuid(list.get(i).getUuid());
            shortVideoEntity.setVideo(list.get(i).getVideo());
            mList.add(shortVideoEntity);
        }
        mTCLiveInfoList.clear();
        mTCLiveInfoList.addAll(mList);
        mInitTCLiveInfoPosition = 0;
        mCurrentPosition = mInitTCLiveInfoPosition;
        // The old adapter's players are stopped before the new adapter is installed, so they do
        // not keep playing behind the new pages.
        mPagerAdapter.onDestroy();
        mPagerAdapter = new MyPagerAdapter();
        mVerticalViewPager.setAdapter(mPagerAdapter);

        mVerticalViewPager.setCurrentItem(mInitTCLiveInfoPosition);
        resume();
    }

    @Override
    public void onGetPostsInfoError(String msg) {
        showToast(msg);
    }

    @Override
    public void onAddPostsComment(String msg) {
        showToast(msg);
        if (edtVideoCommentInput != null) {
            edtVideoCommentInput.setText("");
        }
        mPresenter.getPostsInfo(false, mDetailsEntity.getId() + "", lng, lat);
    }

    @Override
    public void onGetDataError(String e) {
        showToast(e);
    }

    @Override
    public void onAttentionUser(String msg, String relation) {
        if (relation.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        mPresenter.getPostsInfo(false, mDetailsEntity.getId() + "", lng, lat);
    }

    @Override
    public void onAttentionUserError(String msg) {
        showToast(msg);
    }

    @Override
    public void onLikePosts(String msg) {
        showToast(msg);
        mPresenter.getPostsInfo(false, mDetailsEntity.getId() + "", lng, lat);
    }

    @Override
    public void onAddCollect(String msg) {
        showToast(msg);
        mPresenter.getPostsInfo(false, mDetailsEntity.getId() + "", lng, lat);
    }

    @Override
    public void onGetCityVideoList(List<CityVideoEntity> list) {
        if (page == 1) {
            cityVideoList.clear();
        } else if (list == null || list.size() == 0) {
            showToast("已经是最后一个视频了");
            page--;
            return;
        }
        cityVideoList.addAll(list);
        cityVideoAdapter.notifyData();
    }

    @Override
    public void onUnlikePosts(String msg) {
        if (mSlideLayout.getVisibility() == View.VISIBLE) {
            Animation slide_right_out = AnimationUtils.loadAnimation(VodPlayerActivity.this, R.anim.slide_right_out);
            mSlideLayout.setVisibility(View.GONE);
            mSlideLayout.startAnimation(slide_right_out);
        }
        mInitTCLiveInfoPosition = mVerticalViewPager.getCurrentItem();
        // Players are stopped before the list shrinks, so no PlayerInfo position points into the
        // shifted list.
        mPagerAdapter.onDestroy();
        mTCLiveInfoList.remove(mInitTCLiveInfoPosition);
        while (mTCLiveInfoList.size() <= mInitTCLiveInfoPosition) {
            mInitTCLiveInfoPosition--;
        }
        mCurrentPosition = mInitTCLiveInfoPosition;
        mPagerAdapter = new MyPagerAdapter();
        mVerticalViewPager.setAdapter(mPagerAdapter);
        mVerticalViewPager.setCurrentItem(mInitTCLiveInfoPosition);
        resume();
    }

    /**
     * Uses the post's first image as the share cover, or an empty cover when there are none, and
     * its description as both title and text. A completed share is reported with type "5" and the
     * logged-in user's id.
     */
    private void showShare(String platform, String url) {
        String cover = "";
        if (mDetailsEntity.getImgs() != null && mDetailsEntity.getImgs().size() != 0) {
            cover = mDetailsEntity.getImgs().get(0);
        }
        ShareUtil.initShareUtil().showShare(mContext, platform, mDetailsEntity.getDesc(), mDetailsEntity.getDesc(), cover, url, new ShareUtil.OnShareOkListener() {
            @Override
            public void ok() {
                mPresenter.shareSuccess(false, "5", AppUserUtils.getUserInfo(mContext).getUser_id() + "");
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_vod_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void shareSuccess(NullEntity entity) {

    }
}
