/*
 * Shows one circle's detail screen: a header with the circle description, topics, sort tabs and a
 * group-chat preview, above a paged list of posts whose inline videos are played one at a time.
 * The circle id from the launching intent drives everything. The presenter first loads circle
 * info, and onGetCircleInfo then fills the header, refreshes the chat preview and requests page 1
 * of posts, whose callback rebuilds the adapter. Playback is coordinated through a per-post state
 * value plus play_position, which scroll, lifecycle, event-bus and adapter callbacks all read and
 * write. Posting, sharing, favouriting, reporting, moderation menus, video download and the
 * camera-to-release flow hang off click handlers and static callbacks set before each target
 * screen starts.
 */
package com.mivalio.app.view.activity.circle;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.base.lib.model.CircleCheckEntity;
import com.base.lib.model.CircleInfoDetailsEntity;
import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.model.UserEntity;
import com.base.lib.model.param.PostsParam;
import com.base.lib.retrofit.download.DownFileUtils;
import com.base.lib.retrofit.download.FileDownCallback;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.LinearListView;
import com.base.lib.view.MenuSelectView;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.listener.EditImageCallBack;
import com.mivalio.app.presenter.CirclePresenter;
import com.mivalio.app.presenter.view.CircleIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.VideoRecordActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.ReportCauseActivity;
import com.mivalio.app.view.activity.image.ImagePreStringActivity;
import com.mivalio.app.view.activity.release.ReleaseActivity;
import com.mivalio.app.view.adapter.DynamicListItemAdapter;
import com.mivalio.app.view.dialog.DialogSelectFolderView;
import com.mivalio.app.view.dialog.DialogUtil;
import com.mivalio.app.view.dialog.DownLoadProgressView;
import com.mivalio.app.view.duanshiping.TCVideoEditerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.video.JCameraView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.ProcessKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as its own click listener for the toolbar and header buttons, as the presenter's view
 * callback target, and as an IM message listener that initRefreshMsg registers and onDestroy
 * removes.
 */
@NBSInstrumented
public class CircleDetailsActivity extends BaseMVPActivity<CirclePresenter> implements View.OnClickListener, CircleIView, TIMMessageListener {

    private static final String TAG = "CircleDetailsActivity";
    /**
     * Permission request kinds passed to checkPermission(int); startVideoRecord uses VIDEO_RECORD,
     * which needs storage, camera and microphone, while SEND_FILE and SEND_PHOTO need storage
     * only.
     */
    protected static final int CAPTURE = 1;
    protected static final int AUDIO_RECORD = 2;
    protected static final int VIDEO_RECORD = 3;
    protected static final int SEND_PHOTO = 4;
    protected static final int SEND_FILE = 5;

    /**
     * Intent extra keys read in initView: CIRCLE_NAME gives the title shown until circle info
     * arrives, CIRCLE_ID names the circle every request targets, and CIRCLE_ROLE is an int,
     * defaulting to 0, that shows the follow button when it is 0.
     */
    public static final String CIRCLE_NAME = "circleName";
    public static final String CIRCLE_ID = "circleId";
    public static final String CIRCLE_ROLE = "circleRole";
    public static final String CIRCLE_TYPE = "circleType";
    public NBSTraceUnit _nbs_trace;
    private View mHeadView;
    private TextView mTitle;
    private TextView mFocusView;
    private TextView mGroupSwitch;
    private TextView mQlName;//群聊名称
    private TextView mQlTime;//最近消息时间
    private RelativeLayout nullView;
    private SmartRefreshLayout mDynamicSrl;
    private ListView mDynamicList;
    private RelativeLayout mGroupPage;//加入群聊时显示的布局
    private RelativeLayout mInfoPage;//圈子信息布局
    private RelativeLayout mNoGroup;//圈主未开启群聊布局
    private LinearLayout mGroupLayout;//群聊布局
    private LinearLayout headLayout;
    private TextView mQlMessageDes;//群聊内容
    private ConversationIconView mQlHead;//群头像
    private ImageView mArrowView;//箭头
    private ObjectAnimator mTopRotateOpen, mTopRotateShut;//箭头旋转动画
    /**
     * mInfoHeight stays 0 until the first pre-draw pass measures mInfoPage. mCurrentPosition is
     * the selected sort tab (1 to 3, or 0 before any tab is tapped) and is sent unchanged to
     * circlePostsList. mRole comes from the intent.
     */
    private int mInfoHeight = 0, mCurrentPosition = 0, mRole;
    /**
     * Whether the group preview is expanded; groupInfoSwitch reads it to pick the animation
     * direction and then flips it.
     */
    private boolean mGroupIsOpen = true;
    private TextView mDynamicType1, mDynamicType2, mDynamicType3;
    private View mDotHot, mDotNew, mDotNearby;
    /**
     * Page of posts last requested. It is reset to 1 for each fresh load and decremented again
     * when a later page comes back empty.
     */
    private int page = 1;
    /**
     * lng and lat stay empty strings until getData finds a location fix without an error type;
     * they are passed with each posts request.
     */
    private String nav = "1", mCircleId, lng = "", lat = "";
    private EditText mInputComment;
    private CircleInfoDetailsEntity mCircleInfoDetailsEntity;
    private AlertDialog mPermissionDialog;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place on page 1 and
     * appended to for later pages, so a new adapter is always built on this same list object.
     */
    private List<PostsListEntity> mPostsList = new ArrayList<>();
    /**
     * play_position indexes mPostsList, not the ListView rows (the list has two header views), and
     * names the post currently meant to play. old_position is its value after the last idle
     * scroll, list_position is written when a post is liked, and selectPosition records the row a
     * favourite request is for, which onAddCollect reads back.
     */
    private int play_position = 0;
    private int list_position = 0;
    private int selectPosition = 0;
    private int old_position = 0;
    /**
     * The adapter is rebuilt on every page-1 load. The player and the video view are references
     * handed out by the adapter, not created here, and are re-read after each playback change.
     */
    private DynamicListItemAdapter adapter;
    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mTXVodPlayer;
    /**
     * When false, the next getData call skips reloading circle info and sets the flag back to
     * true. Share actions clear it, and the isAgainRefresh event sets it to any value.
     */
    private boolean is_Again_Refresh = true;
    /**
     * True only until the first onResume, so the initial resume does not push a post into state 0
     * before any posts are loaded.
     */
    private boolean isfirst = true;
    /**
     * Download progress dialog and its content view, built once in initView and reused for each
     * video download.
     */
    private CustomDialog dialog;
    private DownLoadProgressView downloadView;
    private LinearListView mTopicList;

    /**
     * Turns on immersive mode and returns null, so no title text comes from here; the title view
     * is set in initView and again in onGetCircleInfo.
     */
    @Override
    protected String initTitle() {
        setImmersiveConfig(true);
        return null;
    }

    /**
     * Creates the presenter and registers this activity as its view, so every request result comes
     * back through the CircleIView callbacks below.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new CirclePresenter();
        mPresenter.setIView(this);
    }

    /**
     * Event-bus hook that refreshes the cached player reference with whatever the adapter
     * currently returns.
     */
    @Subscriber(tag = "NotificationCreation")
    public void NotificationCreation(boolean IsCreation) {
        mTXVodPlayer = adapter.getVodPlayer();
    }

    /**
     * Event-bus hook that stops the other posts when the post with the given id starts. Every post
     * whose id differs and whose state is still 0 is set to 1, while the matching post keeps its
     * state.
     */
    @Subscriber(tag = "PauseAnother")
    public void PauseAnother(String id) {

        for (int i = 0; i < mPostsList.size(); i++) {
            if (!mPostsList.get(i).getId().equals(id) && mPostsList.get(i).getState() == 0) {
                // The loop index is copied into an effectively final local so the delayed Runnable
                // can capture it. Each update runs 100 ms later on the Handler's looper.
                int finalI = i;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPostsList.get(finalI).setState(1);
                        adapter.updataView(finalI);
                    }
                }, 100);
            }
        }
    }

    /**
     * Binds views from the inflated header and from the activity layout. It adds two list headers,
     * the circle header and then a placeholder shown when there are no posts, builds the download
     * dialog, and starts the first circle info request. The header count of two matters wherever
     * list rows are turned into mPostsList indices.
     */
    @Override
    protected void initView() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.circle_details_head, mDynamicList, false);
        headLayout = mHeadView.findViewById(R.id.head_layout);
        mQlName = mHeadView.findViewById(R.id.meg_name);
        mQlTime = mHeadView.findViewById(R.id.meg_time);
        mQlHead = mHeadView.findViewById(R.id.meg_head);
        mNoGroup = mHeadView.findViewById(R.id.no_group);
        mTopicList = mHeadView.findViewById(R.id.topic_list);
        mCircleInfo = mHeadView.findViewById(R.id.circle_info);
        mQlMessageDes = mHeadView.findViewById(R.id.meg_content);
        mGroupPage = mHeadView.findViewById(R.id.group_page);
        mInfoPage = mHeadView.findViewById(R.id.info_page);
        mArrowView = mHeadView.findViewById(R.id.ql_up);
        mGroupSwitch = mHeadView.findViewById(R.id.group_switch);
        mDynamicType1 = mHeadView.findViewById(R.id.dynamic_type_1);
        mDynamicType2 = mHeadView.findViewById(R.id.dynamic_type_2);
        mDynamicType3 = mHeadView.findViewById(R.id.dynamic_type_3);
        mInputComment = findViewById(R.id.input_comment);
        mDotHot = mHeadView.findViewById(R.id.dot_hot);
        mDotNew = mHeadView.findViewById(R.id.dot_new);
        mDotNearby = mHeadView.findViewById(R.id.dot_nearby);
        mGroupLayout = mHeadView.findViewById(R.id.group_layout);
        mTitle = findViewById(R.id.title);
        mFocusView = findViewById(R.id.focus);
        mDynamicSrl = findViewById(R.id.dynamic_srl);
        mDynamicList = findViewById(R.id.dynamic_list);
        mDynamicList.addHeaderView(mHeadView);
        downloadView = new DownLoadProgressView(this);
        // The download dialog is 134 by 126 dp. Touches outside and the back key cannot dismiss
        // it, so only the download callbacks close it.
        dialog = new CustomDialog(this, downloadView, DensityUtil.dp2px(this, 134), DensityUtil.dp2px(this, 126), R.style.dialog);
        downloadView.setDialogData(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View topview = LayoutInflater.from(this).inflate(R.layout.layout_null_hear, null);
        nullView = topview.findViewById(R.id.null_layout);
        mDynamicList.addHeaderView(topview);
        //记录圈子信息布局高度，供收起动画使用
        mInfoPage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so later layout changes never
                // overwrite the full height that closeInfoSwitch animates from.
                mInfoPage.getViewTreeObserver().removeOnPreDrawListener(this);
                mInfoHeight = mInfoPage.getHeight();
                return true;
            }
        });
        //公有信息设置
        mTitle.setText(getIntent().getStringExtra(CIRCLE_NAME));
        //初始化翻转动画
        mTopRotateOpen = ObjectAnimator.ofFloat(mArrowView, "rotation", 180.0f, 0.0f);
        // Both arrow animators run for 200 ms: open turns from 180 to 0 degrees and shut from 0 to
        // 180, and groupInfoSwitch starts one of them on each toggle.
        mTopRotateOpen.setDuration(200);
        mTopRotateShut = ObjectAnimator.ofFloat(mArrowView, "rotation", 0.0f, 180.0f);
        mTopRotateShut.setDuration(200);

        // The follow button is shown for role 0 here and is set again from server data in
        // onGetCircleInfo.
        mCircleId = getIntent().getStringExtra(CIRCLE_ID);
        mRole = getIntent().getIntExtra(CIRCLE_ROLE, 0);
        mFocusView.setVisibility(mRole == 0 ? View.VISIBLE : View.GONE);
        mPresenter.circleInfo(false, mCircleId);

        // getData then reads the location and, because is_Again_Refresh starts true, requests
        // circle info a second time.
        getData();
    }


    /**
     * Refreshes lng and lat from the application's last location fix, skipping fixes whose type
     * marks a criteria or network error; those leave the previous values in place. It then reloads
     * circle info, unless is_Again_Refresh is false, in which case it skips one reload and resets
     * the flag.
     */
    private void getData() {
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            if (bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
                lng = bdLocation.getLongitude() + "";
                lat = bdLocation.getLatitude() + "";
            }
        }
        if (is_Again_Refresh) {
            mPresenter.circleInfo(false, mCircleId);
        } else {
            is_Again_Refresh = true;
        }
    }

    /**
     * Sends every toolbar and header button to onClick, hooks pull-to-refresh and load-more, and
     * installs the scroll listener that decides which post plays.
     */
    @Override
    protected void initEvent() {
        mFocusView.setOnClickListener(this);
        mDynamicType1.setOnClickListener(this);
        mDynamicType2.setOnClickListener(this);
        mDynamicType3.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.comment_file).setOnClickListener(this);
        findViewById(R.id.comment_send).setOnClickListener(this);
        mHeadView.findViewById(R.id.fork).setOnClickListener(this);
        mHeadView.findViewById(R.id.ql_info).setOnClickListener(this);
        mHeadView.findViewById(R.id.create_group).setOnClickListener(this);
        mDynamicSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more increments page before the request. If that page comes back empty,
                // onCirclePostsList steps page back, so another load-more asks for the same page
                // again.
                page++;
                mPresenter.circlePostsList(true, page + "", mCircleId, mCurrentPosition + "", lng, lat);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads circle info rather than the posts. onGetCircleInfo then
                // resets page to 1 and requests posts, and onCirclePostsList ends the refresh
                // animation.
                mPresenter.circleInfo(false, mCircleId);
            }
        });
        //滚动监听事件
        mDynamicList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only when scrolling stops and there are posts. It picks the post to play,
                // stops the previous one, and schedules the new one.
                if (scrollState == SCROLL_STATE_IDLE && adapter != null && !mPostsList.isEmpty()) {
                    int first = mDynamicList.getFirstVisiblePosition();

                    // At the very top with a player present, the first post plays. Otherwise, when
                    // last minus first visible is 1 or 2, the index becomes first visible minus
                    // one, clamped at 0; for example first 4 and last 6 give play_position 3. In
                    // any other case play_position keeps its value.
                    if (first == 0 && mTXVodPlayer != null) {
                        play_position = 0;
                    } else if (mDynamicList.getLastVisiblePosition() - mDynamicList.getFirstVisiblePosition() == 2 || mDynamicList.getLastVisiblePosition() - mDynamicList.getFirstVisiblePosition() == 1) {
                        play_position = mDynamicList.getFirstVisiblePosition() - 1 < 0 ? 0 : mDynamicList.getFirstVisiblePosition() - 1;
                    }
                    // If the chosen post changed, only the previous post is set to state 1. If it
                    // did not change, every other post still in state 0 is set to 1.
                    if (old_position != play_position) {
                        mPostsList.get(old_position).setState(1);
                        adapter.updataView(old_position);
                    } else {
                        for (int i = 0; i < mPostsList.size(); i++) {
                            if (mPostsList.get(i).getState() == 0 && i != play_position) {
                                mPostsList.get(i).setState(1);
                                adapter.updataView(i);
                            }
                        }
                    }

                    // The chosen post switches to state 0 after 100 ms, and only if it is not
                    // already 0. The Runnable reads play_position when it runs, not when it is
                    // posted.
                    if (mPostsList.get(play_position).getState() != 0) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mPostsList.get(play_position).setState(0);
                                adapter.updataView(play_position);
                            }
                        }, 100);
                    }
                    // The player reference and old_position are updated at once, before the
                    // delayed state change has been applied.
                    mTXVodPlayer = adapter.getVodPlayer();
                    old_position = play_position;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Compares the playing post's list row (its index plus the header count) with the
                // visible range. For example, with two headers and play_position 1 the row is 3;
                // once the first visible row is 4, the post has scrolled off the top and is set to
                // state 1.
                if (play_position + mDynamicList.getHeaderViewsCount() < mDynamicList.getFirstVisiblePosition()) {
                    if (mTXVodPlayer != null && mPostsList.get(play_position).getState() != 1) {
                        mPostsList.get(play_position).setState(1);
                        adapter.updataView(play_position);
                    }
                }
                // The same check for the bottom edge: the row lies past the last visible position.
                // If play_position is past the end of mPostsList, the player is stopped with its
                // last frame cleared and play_position resets to 0.
                if (play_position + mDynamicList.getHeaderViewsCount() > mDynamicList.getLastVisiblePosition()) {
                    if (mTXVodPlayer != null && play_position < mPostsList.size()) {
                        if (mPostsList.get(play_position).getState() != 1) {
                            mPostsList.get(play_position).setState(1);
                            adapter.updataView(play_position);
                        }
                    } else if (mTXVodPlayer != null && play_position > mPostsList.size()) {
                        stopPlay(true);
                        play_position = 0;
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // After the first resume, puts the current post back into state 0 on returning to this
        // screen. The bounds check covers a list that shrank in the meantime.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (!isfirst) {
            if (adapter != null && play_position < mPostsList.size()) {
                mPostsList.get(play_position).setState(0);
                adapter.updataView(play_position);
            }
        } else {
            isfirst = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        // Every action except back needs circle info to be loaded. Without it, back still finishes
        // and any other button shows a not-found toast.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mCircleInfoDetailsEntity != null) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                // Each sort tab stores its number (1, 2 or 3), and initChecked restyles the tabs
                // and reloads page 1 with that value.
                case R.id.dynamic_type_1:
                    mCurrentPosition = 1;
                    initChecked();
                    break;
                case R.id.dynamic_type_2:
                    mCurrentPosition = 2;
                    initChecked();
                    break;
                case R.id.dynamic_type_3:
                    mCurrentPosition = 3;
                    initChecked();
                    break;
                case R.id.menu://菜单
                    // Members with role "1" or "2" open the management screen. Everyone else,
                    // non-members included, gets a text menu with report and cancel, preceded by
                    // unfollow when is_attention is 1.
                    CircleInfoDetailsEntity.MemberBean mEntity = mCircleInfoDetailsEntity.getMember();
                    if (mEntity != null && (mEntity.getRole().equals("1") || mEntity.getRole().equals("2"))) {
                        startActivity(new Intent(mContext, CircleManageActivity.class).putExtra("circleId", mCircleId));
                    } else {
                        ArrayList<String> menuItems = new ArrayList<>();

                        if (mCircleInfoDetailsEntity.getIs_attention() == 1) {
                            menuItems.add("取消关注");
                        }
                        menuItems.add("匿名举报");
                        menuItems.add("取消");
                        // The choice is matched by item text rather than index because the
                        // optional first item shifts the positions. Cancel matches neither branch
                        // and just closes the menu.
                        DialogManager.getInstance().showTextMenuDialog(mContext, menuItems, 0, R.color.main_red, index -> {
                            if (menuItems.get(index).equals("匿名举报")) {
                                startActivity(new Intent(mContext, ReportCauseActivity.class).putExtra("type", "2").putExtra("type_id", mCircleId));
                            } else if (menuItems.get(index).equals("取消关注")) {
                                mPresenter.quitCircle(true, mCircleId);
                            }
                        });
                    }
                    break;
                case R.id.share://分享
                    // Share sheet in mode 3. Positions 0 to 3 share to the four platforms and
                    // first clear is_Again_Refresh so the next getData skips a reload. Position 4
                    // copies the circle link built from mCircleId, and 5 opens the report screen
                    // with type "2".
                    DialogManager.getInstance().showShareDialog(mContext, 3, new ShareDialogView.ShareListener() {
                        @Override
                        public void onItem(int position) {
                            switch (position) {
                                case 0:
                                    is_Again_Refresh = false;
                                    showShareCircle(Wechat.NAME);
                                    break;
                                case 1:
                                    is_Again_Refresh = false;
                                    showShareCircle(WechatMoments.NAME);
                                    break;
                                case 2:
                                    is_Again_Refresh = false;
                                    showShareCircle(QQ.NAME);
                                    break;
                                case 3:
                                    is_Again_Refresh = false;
                                    showShareCircle(SinaWeibo.NAME);
                                    break;
                                case 4:
                                    String url = "http://api.share-host.example/share/circle?id=" + mCircleId;
                                    ShareUtil.initShareUtil().copy(mContext, url);
                                    break;
                                case 5:
                                    startActivity(new Intent(mContext, ReportCauseActivity.class).putExtra("type", "2").putExtra("type_id", mCircleInfoDetailsEntity.getId() + ""));
                                    break;
                            }
                        }
                    });
                    break;
                case R.id.focus://加入圈子
                    mPresenter.joinCircle(true, mCircleId);
                    break;
                case R.id.comment_file://拍照
                    startVideoRecord();
                    break;
                case R.id.comment_send://发布
                    // The progress dialog opened here is closed by onAddPosts or onAddPostsError,
                    // and both of them also clear the input.
                    showDialog("发布中");
                    mPresenter.addPosts(false, getSubmitParam());
                    break;
                case R.id.fork://收起
                    // Collapses the info panel, then shows ling_page only while the group page is
                    // still visible.
                    closeInfoSwitch();
                    if (mGroupPage.getVisibility() == View.GONE) {
                        mHeadView.findViewById(R.id.ling_page).setVisibility(View.GONE);
                    } else {
                        mHeadView.findViewById(R.id.ling_page).setVisibility(View.VISIBLE);

                    }
                    break;
                case R.id.ql_info://群聊开关
                    groupInfoSwitch();
                    break;
                case R.id.create_group://群聊
                    // Opens the chat-user screen with CHAT_USER_TYPE 1 and the circle id taken
                    // from the loaded info rather than from the intent.
                    startActivity(new Intent(mContext, ChatUserActivity.class).putExtra(ChatUserActivity.CHAT_USER_TYPE, 1).putExtra(ChatUserActivity.CHAT_CIRCLE_ID, mCircleInfoDetailsEntity.getId() + ""));
                    break;
            }
        } else {
            if (v.getId() == R.id.back) {
                finish();
            } else {
                showToast("此圈子不存在");
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shares one post. The first image, if any, is the media; the description and a line built
     * from the author name form the text; and the link carries the post id. A reported success
     * calls shareSuccess with type "1" and the post id.
     */
    private void showShare(String platform, PostsListEntity mEntity) {
        String media = "";
        if (mEntity.getImgs() != null && mEntity.getImgs().size() != 0) {
            media = mEntity.getImgs().get(0);
        } else {
            media = "";
        }
        ShareUtil.initShareUtil().showShare(this, platform, mEntity.getDesc(), mEntity.getUser_name() + "发布了一条帖子，邀请您来看", media, "http://api.share-host.example/share/posts?id=" + mEntity.getId(), new ShareUtil.OnShareOkListener() {
            @Override
            public void ok() {
                mPresenter.shareSuccess(false, "1", mEntity.getId());
            }
        });
    }


    /**
     * Shares the circle itself, with its logo as media when present and its name as text. A
     * reported success calls shareSuccess with type "7" and the circle id.
     */
    private void showShareCircle(String platform) {
        String media = "";
        if (!TextUtils.isEmpty(mCircleInfoDetailsEntity.getLogo())) {
            media = mCircleInfoDetailsEntity.getLogo();
        } else {
            media = "";
        }
        ShareUtil.initShareUtil().showShare(this, platform, "它福", mCircleInfoDetailsEntity.getName(), media, "http://api.share-host.example/share/circle?id=" + mCircleId, new ShareUtil.OnShareOkListener() {
            @Override
            public void ok() {
                mPresenter.shareSuccess(false, "7", mCircleId);
            }
        });
    }

    //返回发送动态类型数据
    public PostsParam getSubmitParam() {
        // Builds the post sent from the quick publish box: type 3, this circle as the only target,
        // the typed text, and privacy 0. Address and coordinates are added only from a fix that is
        // not a criteria or network error; otherwise they stay unset.
        PostsParam mParam = new PostsParam();
        mParam.setType(3);
        mParam.setCircles(getCircleParam());
        mParam.setDesc(mInputComment.getText().toString());
        mParam.setIs_privacy(0);
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            if (bdLocation.getLocType() != BDLocation.TypeNetWorkException && bdLocation.getLocType() != BDLocation.TypeCriteriaException) {
                mParam.setAddress(bdLocation.getAddress().address);
                mParam.setAddress_name(bdLocation.getAddrStr());
                mParam.setLat(bdLocation.getLatitude());
                mParam.setLng(bdLocation.getLongitude());
            }
        }
        return mParam;
    }

    //类型数据（PostsParam）中
    public ArrayList<String> getCircleParam() {
        // Wraps the loaded circle's id as the single entry. It requires circle info to be loaded,
        // which onClick checks before the publish path runs.
        ArrayList<String> mData = new ArrayList<>();
        mData.add(mCircleInfoDetailsEntity.getId() + "");
        return mData;
    }

    /**
     * Circle description view; it is found in initView and filled in onGetCircleInfo.
     */
    private TextView mCircleInfo;

    //收起圈子信息
    public void closeInfoSwitch() {
        // If the panel was never measured (height 0), the group page is hidden at once instead.
        // Otherwise the info panel shrinks from its measured height to 0 over 350 ms; with
        // mInfoHeight 300, halfway through gives 300 - 300 × 0.5 = 150 px.
        if (mInfoHeight == 0) {
            mGroupPage.setVisibility(View.GONE);
        } else {
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int h = (int) (mInfoHeight - mInfoHeight * interpolatedTime);
                    ViewGroup.LayoutParams lp = mInfoPage.getLayoutParams();
                    lp.height = h;
                    mInfoPage.setLayoutParams(lp);
                }
            };
            animation.setDuration(350);
            mInfoPage.startAnimation(animation);
        }
    }

    public void groupInfoSwitch() {
        // The group page animates between 0 and a fixed 82 dp; at density 3 that is 246 px, so
        // halfway through a collapse it is 123 px. The arrow rotation and the button label follow
        // the direction, and mGroupIsOpen flips before the animation starts.
        int height = DensityUtil.dp2px(mContext, 82);
        Animation animation;
        if (mGroupIsOpen) {
            mTopRotateShut.start();
            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int h = (int) (height - height * interpolatedTime);
                    ViewGroup.LayoutParams lp = mGroupPage.getLayoutParams();
                    lp.height = h;
                    mGroupPage.setLayoutParams(lp);
                }
            };
            mGroupSwitch.setText("展开");
        } else {
            mTopRotateOpen.start();
            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int h = (int) (height * interpolatedTime);
                    ViewGroup.LayoutParams lp = mGroupPage.getLayoutParams();
                    lp.height = h;
                    mGroupPage.setLayoutParams(lp);
                }
            };
            mGroupSwitch.setText("收起");
        }
        mGroupIsOpen = !mGroupIsOpen;
        animation.setDuration(350);
        mGroupPage.startAnimation(animation);
    }

    //初始化请求参数
    public void initChecked() {
        // Clears the highlight and dot from all three tabs, then bolds and colours the one
        // matching mCurrentPosition; any other value leaves all three plain. The list reloads from
        // page 1, and any video view or player is paused.
        mDotHot.setVisibility(View.GONE);
        mDotNew.setVisibility(View.GONE);
        mDotNearby.setVisibility(View.GONE);
        mDynamicType1.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
        mDynamicType1.setTypeface(null, Typeface.NORMAL);
        mDynamicType2.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
        mDynamicType2.setTypeface(null, Typeface.NORMAL);
        mDynamicType3.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
        mDynamicType3.setTypeface(null, Typeface.NORMAL);
        switch (mCurrentPosition) {
            case 1:
                mDynamicType1.setTypeface(mDynamicType1.getTypeface(), Typeface.BOLD);
                mDynamicType1.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
                mDotHot.setVisibility(View.VISIBLE);
                break;
            case 2:
                mDynamicType2.setTypeface(mDynamicType2.getTypeface(), Typeface.BOLD);
                mDynamicType2.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
                mDotNew.setVisibility(View.VISIBLE);
                break;
            case 3:
                mDynamicType3.setTypeface(mDynamicType3.getTypeface(), Typeface.BOLD);
                mDynamicType3.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
                mDotNearby.setVisibility(View.VISIBLE);
                break;
        }
        page = 1;
        mPresenter.circlePostsList(true, page + "", mCircleId, mCurrentPosition + "", lng, lat);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
    }

    //用户请求反馈
    @Override
    public void onOpeCircle(int requestCode, String data) {
        // Handles only request code 3: it shows the message, hides the follow button and reloads
        // circle info. Other codes are ignored.
        if (requestCode == 3) {
            showToast(data);
            mFocusView.setVisibility(View.GONE);
            mPresenter.circleInfo(false, mCircleId);
        }
    }


    @Override
    public void onGetCircleInfo(CircleInfoDetailsEntity data) {
        // Swaps the placeholder header for the real one and stores the entity before anything
        // reads it. initRefreshMsg and the posts request below both depend on
        // mCircleInfoDetailsEntity being set.
        nullView.setVisibility(View.GONE);
        headLayout.setVisibility(View.VISIBLE);
        mCircleInfoDetailsEntity = data;

        // The follow button is shown when is_attention is 0, and below it is forced visible again
        // when there is no member record, whatever is_attention says.
        mFocusView.setVisibility(mCircleInfoDetailsEntity.getIs_attention() == 0 ? View.VISIBLE : View.GONE);

        mTitle.setText(mCircleInfoDetailsEntity.getName());
        //圈子简介
        mCircleInfo.setText(mCircleInfoDetailsEntity.getDesc());

        CircleInfoDetailsEntity.MemberBean memberBean = mCircleInfoDetailsEntity.getMember();
        if (memberBean == null) {
            mFocusView.setVisibility(View.VISIBLE);
        } else {
            // For members, the group-chat layout is shown only when show_group_chat is "1". For
            // non-members it is left as it was.
            if (memberBean.getShow_group_chat().equals("1")) {
                mGroupLayout.setVisibility(View.VISIBLE);
            } else {
                mGroupLayout.setVisibility(View.GONE);
            }
        }

        initRefreshMsg();

        // Every circle info load restarts the posts at page 1 with the current tab. Refresh, join,
        // quit and publishing therefore all end in a fresh first page.
        page = 1;
        mPresenter.circlePostsList(true, page + "", mCircleId, mCurrentPosition + "", lng, lat);

        // The topics are copied into a new list for the header strip, and each tag opens the topic
        // screen with its id and name. onSetNullData hides the view it is given.
        ArrayList<UserEntity> mTopicListData = new ArrayList<>();

        mTopicListData.addAll(mCircleInfoDetailsEntity.getTopics());

        mTopicList.setItem(mTopicListData, R.layout.item_topic_view, new LinearListView.ItemInit<UserEntity>() {
            @Override
            public void onSetItemData(int position, UserEntity itemData, View view) {
                TextView topicName = view.findViewById(R.id.topic_tag);
                topicName.setText(itemData.getName());
                topicName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        startActivity(new Intent(mContext, CircleTopicDetailsActivity.class).putExtra("topicId", itemData.getId()).putExtra("topicName", itemData.getName()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onSetNullData(View view) {
                view.setVisibility(View.GONE);
            }
        });
        // Marks loading as done in the base screen. On failure, onGetCircleError instead shows the
        // error state with a retry that repeats the same circle info request.
        loadSucceed();
    }

    @Override
    public void onGetCircleError(String msg) {
        loadError(() -> mPresenter.circleInfo(false, mCircleId));
    }

    //圈子里获取帖子列表接口反馈
    @Override
    public void onCirclePostsList(List<PostsListEntity> data) {
        // Stops the current video and ends both the refresh and load-more animations, whichever
        // page arrived.
        stopPlay(true);
        mDynamicSrl.finishLoadMore();
        mDynamicSrl.finishRefresh();
        // Page 1 replaces the list contents and builds a new adapter. Later pages are appended or,
        // when empty, step page back.
        if (page == 1) {
            mPostsList.clear();
            mPostsList.addAll(data);
            // Adapter events arrive as (head, type, position, view), where position indexes
            // mPostsList. Types 0 to 4 are like, details, share, favourite and post menu; types 6
            // and 7 change playback state.
            adapter = new DynamicListItemAdapter(mContext, mPostsList, new DynamicListItemAdapter.DynamicAdapterListener() {
                @Override
                public void onDynamicAdapter(int head, int type, int position, View view) {
                    switch (type) {
                        case 0://点赞
                            // Stores the liked row in play_position because onLikePosts reads the
                            // row from there when the result comes back.
                            list_position = position;
                            play_position = position;
                            mPresenter.likePosts(true, mPostsList.get(position).getId());
                            break;
                        case 1://进入详情
                            // Collects every loaded video post (type 2) into a list and passes it,
                            // with the chosen post's id, to the details screen. Clearing
                            // is_Again_Refresh skips the next getData reload.
                            is_Again_Refresh = false;
                            ArrayList<ShortVideoEntity> mVideoGridInfo = new ArrayList<>();
                            for (int i = 0; i < mPostsList.size(); i++) {
                                if (mPostsList.get(i).getType() == 2) {
                                    ShortVideoEntity videoEntity = new ShortVideoEntity();
                                    videoEntity.setDesc(mPostsList.get(i).getDesc());
                                    videoEntity.setId(mPostsList.get(i).getId());
                                    videoEntity.setUser_avatar(mPostsList.get(i).getUser_avatar());
                                    videoEntity.setUser_id(mPostsList.get(i).getUser_id());
                                    videoEntity.setUser_name(mPostsList.get(i).getUser_name());
                                    videoEntity.setUuid(mPostsList.get(i).getUuid());
                                    videoEntity.setVideo(mPostsList.get(i).getVideo());
                                    mVideoGridInfo.add(videoEntity);
                                }
                            }
                            mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("openKey", true).putExtra("dynamicId", mPostsList.get(position).getId()).putExtra("videoGridInfo", mVideoGridInfo));
                            break;
                        case 2://转发
                            // Share sheet in mode 4. Positions 0 to 3 share to the four platforms,
                            // 4 copies the post link, 5 downloads the video of a video post, and 6
                            // reports the post with type "3".
                            DialogManager.getInstance().showShareDialog(mContext, 4, new ShareDialogView.ShareListener() {
                                @Override
                                public void onItem(int p) {
                                    switch (p) {
                                        case 0:
                                            showShare(Wechat.NAME, mPostsList.get(position));
                                            break;
                                        case 1:
                                            showShare(WechatMoments.NAME, mPostsList.get(position));
                                            break;
                                        case 2:
                                            showShare(QQ.NAME, mPostsList.get(position));
                                            break;
                                        case 3:
                                            showShare(SinaWeibo.NAME, mPostsList.get(position));
                                            break;
                                        case 4:
                                            String url = "http://api.share-host.example/share/posts?id=" + mPostsList.get(position).getId();
                                            ShareUtil.initShareUtil().copy(mContext, url);
                                            break;
                                        case 5:
                                            if (mPostsList.get(position).getType() == 2 && !TextUtils.isEmpty(mPostsList.get(position).getVideo())) {
                                                // The download target is VIDEO_DOWNLOAD_PATH plus a
                                                // fixed prefix, the current millisecond time and
                                                // .mp4. A post that is not type 2, or has no video
                                                // URL, gets a toast instead.
                                                final String path = FileConfig.VIDEO_DOWNLOAD_PATH;
                                                final StringBuffer fileName = new StringBuffer();
                                                fileName.append(path);
                                                fileName.append("pet_video_" + System.currentTimeMillis());
                                                fileName.append(".mp4");
                                                // The callbacks drive the progress dialog: onStart
                                                // shows it, onProgress passes percent and speed to
                                                // the view, and onFailure and onDone close it.
                                                DownFileUtils.download(mPostsList.get(position).getVideo(), new File(fileName.toString()), new FileDownCallback() {
                                                    @Override
                                                    public void onStart() {
                                                        super.onStart();
                                                        dialog.show();
                                                    }

                                                    /**
                                                     * 进度
                                                     */
                                                    @Override
                                                    public void onProgress(int progress, long networkSpeed) {
                                                        super.onProgress(progress, networkSpeed);
                                                        Log.e(TAG, "progress: " + progress + " networkSpeed: " + networkSpeed);
                                                        downloadView.setProgress(progress, networkSpeed);
                                                    }

                                                    /**
                                                     * 失败回调
                                                     */
                                                    @Override
                                                    public void onFailure() {
                                                        super.onFailure();
                                                        showToast("视频下载失败");
                                                        dialog.dismiss();
                                                    }

                                                    /**
                                                     * 成功回调
                                                     */
                                                    @Override
                                                    public void onDone() {
                                                        super.onDone();
                                                        showToast("视频下载完成");
                                                        // On success the file is moved into VIDEO_PATH under
                                                        // a name built from a second timestamp, so it can
                                                        // differ from the temporary name.
                                                        SystemManager.renameFile(mContext, fileName.toString(), FileConfig.VIDEO_PATH, "pet_video_" + System.currentTimeMillis() + ".mp4");
                                                        dialog.dismiss();
                                                    }
                                                });
                                            } else {
                                                showToast("该帖子不是视频贴");
                                            }
                                            break;
                                        case 6:
                                            startActivity(new Intent(mContext, ReportCauseActivity.class).putExtra("type", "3").putExtra("type_id", mPostsList.get(position).getId() + ""));
                                            break;
                                    }
                                }
                            });
                            break;
                        case 3://收藏
                            // A post that is not yet a favourite goes through the folder picker,
                            // and selectPosition is set only once a folder is confirmed. Removing
                            // a favourite sets it at once.
                            play_position = position;
                            if (mPostsList.get(position).getIs_collect() == 0) {
                                DialogUtil.getInstance().showDialogSelectFolderDialog(mContext, new DialogSelectFolderView.DialogConfirmListener() {
                                    @Override
                                    public void onConfirm(String folderId) {
                                        selectPosition = position;
                                        mPresenter.addCollect(false, folderId, mPostsList.get(position).getId());
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                selectPosition = position;
                                mPresenter.delCollect(false, mPostsList.get(position).getId());
                            }
                            break;
                        case 4://菜单
                            // Logged-in users get the member menu for role "3" and the manager
                            // menu for roles "1" and "2"; with no member record nothing opens.
                            // Logged-out users get the member menu.
                            if (AppUserUtils.getUserInfo(mContext) != null) {
                                CircleInfoDetailsEntity.MemberBean mEntity = mCircleInfoDetailsEntity.getMember();
                                if (mEntity != null) {
                                    if (mEntity.getRole().equals("3")) {
                                        setMemberMenu(view, mPostsList.get(position));
                                    } else if (mEntity.getRole().equals("2") || mEntity.getRole().equals("1")) {
                                        setManagerMenu(view, mPostsList.get(position));
                                    }
                                }
                            } else {
                                setMemberMenu(view, mPostsList.get(position));
                            }
                            break;
                        case 6:
                            // Moves playback. The old play_position is set to state 1 first, while
                            // it still names the old post; then the new row gets state 0 and
                            // becomes play_position. Finally the player and video view are re-read
                            // from the adapter.
                            if (mPostsList.get(play_position).getState() != 1) {
                                mPostsList.get(play_position).setState(1);
                                adapter.updataView(play_position);
                            }

                            mPostsList.get(position).setState(0);
                            adapter.updataView(position);
                            play_position = position;

                            mTXVodPlayer = adapter.getVodPlayer();
                            mTXCloudVideoView = adapter.getPostVideo();

                            break;
                        case 7:
                            // Toggles one row: any state other than 1 becomes 1, and 1 becomes 2
                            // (0 → 1, 1 → 2, 2 → 1). The row then becomes play_position, and the
                            // player references are refreshed.
                            if (mPostsList.get(position).getState() != 1) {
                                mPostsList.get(position).setState(1);
                                adapter.updataView(position);
                            } else {
                                mPostsList.get(position).setState(2);
                                adapter.updataView(position);
                            }
                            play_position = position;
                            mTXVodPlayer = adapter.getVodPlayer();
                            mTXCloudVideoView = adapter.getPostVideo();
                            break;
                    }
                }
            });

            mDynamicList.setAdapter(adapter);
            // With posts, the first post is set to state 0 200 ms after the adapter is attached.
            // With none, the placeholder header shows.
            if (data != null && data.size() > 0) {
                nullView.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPostsList.get(0).setState(0);
                        adapter.updataView(0);
                    }
                }, 200);
            } else {
                nullView.setVisibility(View.VISIBLE);
            }
        } else {
            if (data == null || data.size() == 0) {
                // An empty later page undoes load-more's increment and puts the current post back
                // into state 0, since stopPlay above had stopped it. The bounds check keeps
                // play_position inside the list.
                page = page - 1;
                if (play_position < mPostsList.size()) {
                    mPostsList.get(play_position).setState(0);
                    adapter.updataView(play_position);
                }
            } else {
                // A non-empty page is appended to the same list, and the existing adapter is
                // notified instead of being rebuilt.
                mPostsList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dims the window to 0.4 and shows three icon items whose text depends on the post: top or
     * untop by is_top, delete, and hide or unhide by status. The dismiss listener restores full
     * opacity.
     */
    private void setManagerMenu(View v, PostsListEntity mEntity) {
        backgroundAlpha(0.4f);
        ArrayList<String> menuItems = new ArrayList<>();
        if (mEntity.getIs_top().equals("0")) {
            menuItems.add("置顶");
        } else {
            menuItems.add(" 取消置顶");
        }
        menuItems.add("删除");
        if (mEntity.getStatus().equals("1")) {
            menuItems.add("隐藏该帖");
        } else {
            menuItems.add("取消隐藏");
        }
        Integer[] mIcons = new Integer[]{R.mipmap.ic_menu_top, R.mipmap.ic_menu_delete, R.mipmap.ic_menu_gong};
        DialogManager.getInstance().showIconMenuDialog(mContext, mIcons, menuItems, v, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int index) {
                // Each choice asks for confirmation before calling the presenter. Top sends "1"
                // when is_top is "0" and "0" otherwise; hide sends "0" when status is "1" and "1"
                // otherwise, so each request sends the opposite of the current value.
                switch (index) {
                    case 0:
                        if (mEntity.getIs_top().equals("0")) {
                            DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否将该帖子设置置顶?"), new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    mPresenter.setCirclePostsTop(true, mCircleId, mEntity.getId(), "1");
                                }

                                @Override
                                public void onDialogConfirmCancel() {
                                }
                            });
                        } else {
                            DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否将该帖子取消置顶?"), new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    mPresenter.setCirclePostsTop(true, mCircleId, mEntity.getId(), "0");
                                }

                                @Override
                                public void onDialogConfirmCancel() {
                                }
                            });
                        }
                        break;
                    case 1:
                        DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确认删除帖子?"), new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.delCirclePosts(true, mCircleId, mEntity.getId());
                            }

                            @Override
                            public void onDialogConfirmCancel() {

                            }
                        });
                        break;
                    case 2:
                        if (mEntity.getStatus().equals("1")) {
                            DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否将该帖子隐藏?"), new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    mPresenter.hideCirclePosts(true, mCircleId, mEntity.getId(), "0");
                                }

                                @Override
                                public void onDialogConfirmCancel() {
                                }
                            });
                        } else {
                            DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否将该帖子取消隐藏?"), new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    mPresenter.hideCirclePosts(true, mCircleId, mEntity.getId(), "1");
                                }

                                @Override
                                public void onDialogConfirmCancel() {
                                }
                            });
                        }
                        break;
                }
            }
        }).setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * Single report item that opens the report screen with type "3" and the post id. Dimming is
     * undone on dismiss, as in the manager menu.
     */
    private void setMemberMenu(View v, PostsListEntity mEntity) {
        backgroundAlpha(0.4f);
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add("举报该帖");
        Integer[] mIcons = new Integer[]{R.mipmap.ic_menu_jb};
        DialogManager.getInstance().showIconMenuDialog(mContext, mIcons, menuItems, v, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int index) {
                switch (index) {
                    case 0:
                        mContext.startActivity(new Intent(mContext, ReportCauseActivity.class).putExtra("type", "3").putExtra("type_id", mEntity.getId()));
                        break;
                }
            }
        }).setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * Pauses the video view and marks the current post state 1; onResume sets it back to 0 on
     * return. The bounds check covers an emptied list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null && play_position < mPostsList.size()) {
            mPostsList.get(play_position).setState(1);
            adapter.updataView(play_position);
        }
    }

    /**
     * Unregisters the message listener added by initRefreshMsg, destroys the video view and drops
     * it, then stops the player with its last frame cleared and drops that reference too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除消息监听器
        TIMManager.getInstance().removeMessageListener(this);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        stopPlay(true);
        mTXVodPlayer = null;
    }

    /**
     * Stops both the video view and the player, passing true to each.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.stop(true);
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(true);
        }
    }

    /**
     * Does nothing when there is no player; clear is passed straight through.
     */
    protected void stopPlay(boolean clear) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clear); // true 代表清除最后一帧画面
        }
    }

    /**
     * The circle-check and all-circles callbacks belong to the view interface and have empty
     * bodies on this screen.
     */
    @Override
    public void onCircleCheck(CircleCheckEntity data) {

    }

    @Override
    public void onCircleCheckError(String msg) {

    }

    @Override
    public void onGetAllCircle(List<CircleInfoEntity> data) {

    }

    @Override
    public void onGetAllCircleError(String msg) {

    }

    /**
     * Flips the like flag of the post at play_position and moves its count by one in the same
     * direction. For example, is_like "0" with like_num "5" becomes "1" and "6", and "1" with "5"
     * becomes "0" and "4". It then calls set_like for that row.
     */
    @Override
    public void onLikePosts(String data) {
        showToast(data);
        if (mPostsList.get(play_position).getIs_like().equals("0")) {
            mPostsList.get(play_position).setIs_like("1");
            mPostsList.get(play_position).setLike_num((Integer.parseInt(mPostsList.get(play_position).getLike_num()) + 1) + "");
        } else {
            mPostsList.get(play_position).setIs_like("0");
            mPostsList.get(play_position).setLike_num((Integer.parseInt(mPostsList.get(play_position).getLike_num()) - 1) + "");
        }
        adapter.set_like(play_position);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    /**
     * Clears the input and reloads circle info, which in turn reloads page 1 of posts. It then
     * shows the server message and closes the publishing dialog.
     */
    @Override
    public void onAddPosts(String data) {
        mInputComment.setText("");
        mPresenter.circleInfo(false, mCircleId);
        showToast(data);
        dismissDialog();
    }

    @Override
    public void onAddPostsError(String msg) {
        mInputComment.setText("");
        showToast(msg);
        dismissDialog();
    }

    /**
     * After quitting, circle info is reloaded, so the follow button and menus follow the new
     * membership.
     */
    @Override
    public void onQuitCircle(String data) {
        showToast(data);
        mPresenter.circleInfo(false, mCircleId);
    }

    @Override
    public void onQuitCircleError(String msg) {
        showToast(msg);
    }

    @Override
    public void onOpeCircleError(String msg) {

    }

    /**
     * Sets the favourite flag from the server message: text containing the un-favourite phrase
     * sets 0, and anything else sets 1. set_Collect then redraws the row stored in selectPosition.
     */
    @Override
    public void onAddCollect(String data) {
        if (data.contains("取消收藏")) {
            mPostsList.get(selectPosition).setIs_collect(0);
        } else {
            mPostsList.get(selectPosition).setIs_collect(1);
        }
        adapter.set_Collect(selectPosition);
    }

    //群聊刷新消息接口
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Any new IM message re-reads the group conversation for the preview. Returning false
        // leaves the messages to any other registered listeners.
        initRefreshMsg();

        return false;
    }

    /**
     * Fills the group-chat preview from the loaded circle info. With a chat group the name is
     * shown; if the user has joined, the member avatars, last message, unread prefix and time
     * appear and the group page is shown, and if not, the page is hidden. Without a chat group,
     * role "1" sees the no-group prompt and everyone else has the page hidden.
     */
    public void initRefreshMsg() {
        CircleInfoDetailsEntity.ChatGroupBean mGroupBean = mCircleInfoDetailsEntity.getChat_group();
        if (mGroupBean != null) {
            mQlName.setText(mGroupBean.getName());
            if (mGroupBean.getIs_join().equals("1")) {
                ArrayList<Object> datas = new ArrayList<>();
                List<CircleInfoDetailsEntity.ChatGroupBean.MembersBean> mMembers = mGroupBean.getMembers();
                for (CircleInfoDetailsEntity.ChatGroupBean.MembersBean mMemberBean : mMembers) {
                    // Missing avatars become empty strings, so the list keeps one entry per
                    // member.
                    datas.add(StringUtils.isEmpty(mMemberBean.getAvatar()) ? "" : mMemberBean.getAvatar());
                }
                mQlHead.setIconUrls(datas, -1);

                // Registers this activity for incoming messages, and onNewMessages calls back into
                // this method. The group conversation is looked up by tc_group_id and converted to
                // the UI kit's conversation info.
                TIMManager.getInstance().addMessageListener(this);
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mGroupBean.getTc_group_id());
                ConversationInfo nConversation = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(conversation);

                if (nConversation != null && nConversation.getLastMessage() != null) {
                    MessageInfo lastMsg = nConversation.getLastMessage();
                    // 275: 消息已撤回
                    if (lastMsg != null && lastMsg.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
                        // A revoked last message gets replacement text. Your own messages use a
                        // self wording; group messages name the sender's group card or, if that is
                        // empty, the sender id; anything else uses a generic wording.
                        if (lastMsg.isSelf()) {
                            lastMsg.setExtra("您撤回了一条消息");
                        } else if (lastMsg.isGroup()) {
                            lastMsg.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(lastMsg.getGroupNameCard()) ? lastMsg.getFromUser() : lastMsg.getGroupNameCard()) + "撤回了一条消息");
                        } else {
                            lastMsg.setExtra("对方撤回了一条消息");
                        }
                    }

                    // The unread count is prefixed only when positive, so 3 unread gives "[3条] "
                    // before the text. Extra text is shown parsed as HTML; location messages
                    // without it show a fixed location label; other messages leave the text
                    // unchanged. The time comes from the message timestamp.
                    int unreadCount = nConversation.getUnRead();
                    if (lastMsg != null) {
                        if (lastMsg.getExtra() != null) {
                            mQlMessageDes.setText(((unreadCount > 0 ? "[" + unreadCount + "条] " : "") + Html.fromHtml(lastMsg.getExtra().toString())));
                        } else if (lastMsg.getMsgType() == MessageInfo.MSG_TYPE_LOCATION) {
                            mQlMessageDes.setText(((unreadCount > 0 ? "[" + unreadCount + "条] " : "") + "[位置]"));
                        }
                        mQlTime.setText(DateTimeUtil.getStandardDate(String.valueOf(lastMsg.getMsgTime())));
                    }

                } else {
                    // With no conversation or no last message, both time and text are cleared.
                    mQlTime.setText("");
                    mQlMessageDes.setText("");
                }
                mNoGroup.setVisibility(View.GONE);
                visibleGroupPage();
            } else {
                goneGroupPage();
            }
        }
        else{
            CircleInfoDetailsEntity.MemberBean mMemberBean = mCircleInfoDetailsEntity.getMember();
            if (mMemberBean != null && mMemberBean.getRole().equals("1")) {
                mNoGroup.setVisibility(View.VISIBLE);
            } else {
                goneGroupPage();
            }
        }


    }

    /**
     * Hides the group page together with its expand/collapse control; visibleGroupPage shows both
     * again when the user has joined the group.
     */
    public void goneGroupPage() {
        mGroupPage.setVisibility(View.GONE);
        mHeadView.findViewById(R.id.ql_info).setVisibility(View.GONE);
    }

    public void visibleGroupPage() {
        mGroupPage.setVisibility(View.VISIBLE);
        mHeadView.findViewById(R.id.ql_info).setVisibility(View.VISIBLE);
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Event-bus hook that lets another screen decide whether the next getData reloads circle info.
     */
    @Subscriber(tag = "isAgainRefresh")
    public void AgainRefresh(boolean s) {
        is_Again_Refresh = s;
    }

    /**
     * Needs storage, camera and microphone; a missing permission shows the settings dialog and
     * returns here. Otherwise the recorder screen opens in the mode with both capture buttons, and
     * its callback is assigned to the static field before startActivity runs.
     */
    protected void startVideoRecord() {
        TUIKitLog.i(TAG, "startVideoRecord");
        if (!checkPermission(VIDEO_RECORD)) {
            TUIKitLog.i(TAG, "startVideoRecord checkPermission failed");
            return;
        }

        Intent intent = new Intent(this, VideoRecordActivity.class);
        intent.putExtra("camera_type", JCameraView.BUTTON_STATE_BOTH);
        VideoRecordActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The result is an Object, so each form is tried in turn. An Intent with a
                // recorded video path goes to loadVideoInfo; failing that, a list of picked media
                // goes to image preview; failing that, the object's string form is taken as one
                // photo path. Any exception in a branch, not only a failed cast, falls through to
                // the next.
                try {
                    Intent mIntent = (Intent) data;
                    String camera_video_path = mIntent.getStringExtra("camera_video_path");
                    loadVideoInfo(camera_video_path);
                } catch (Exception e1) {
                    try {
                        List<LocalMedia> mList = (List<LocalMedia>) data;
                        List<String> mSelect = new ArrayList<>();
                        if (mList != null) {
                            for (int i = 0; i < mList.size(); i++) {
                                // Each picked item uses its real path when present, otherwise its
                                // plain path.
                                if (mList.get(i).getRealPath() != null) {
                                    mSelect.add(mList.get(i).getRealPath());
                                } else {
                                    mSelect.add(mList.get(i).getPath());
                                }
                            }
                            // After preview, a RecordFinish event is posted and the edited image
                            // list goes to the release screen with this circle preselected and
                            // empty text.
                            ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                                @Override
                                public void onSuccess(List<String> list) {
                                    EventBus.getDefault().post("RecordFinish", "RecordFinish");
                                    CircleInfoEntity entity = new CircleInfoEntity();
                                    entity.setName(mCircleInfoDetailsEntity.getName());
                                    entity.setCircle_id(String.valueOf(mCircleInfoDetailsEntity.getId()));
                                    startActivity(new Intent(mContext, ReleaseActivity.class).putExtra("imageList", (Serializable) list).putExtra("circleInfo", entity).putExtra("releaseText", ""));
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            };
                            mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class).putExtra("mImageList", (Serializable) mSelect));
                        }
                    } catch (Exception e2) {
                        // Last form: the result is treated as a single captured image path and
                        // goes through the same preview-then-release flow.
                        String camera_image_path = data.toString();
                        List<String> mImage = new ArrayList<>();
                        mImage.add(camera_image_path);
                        ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                            @Override
                            public void onSuccess(List<String> list) {
                                EventBus.getDefault().post("RecordFinish", "RecordFinish");
                                CircleInfoEntity entity = new CircleInfoEntity();
                                entity.setName(mCircleInfoDetailsEntity.getName());
                                entity.setCircle_id(String.valueOf(mCircleInfoDetailsEntity.getId()));
                                startActivity(new Intent(mContext, ReleaseActivity.class).putExtra("imageList", (Serializable) list).putExtra("circleInfo", entity).putExtra("releaseText", ""));
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        };
                        mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class).putExtra("mImageList", (Serializable) mImage));
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        };
        startActivity(intent);

    }

    /**
     * Reads the file's video info; null shows an error dialog built from two string resources.
     * Otherwise the editor is set up with the path, the info and a cut range covering the whole
     * clip (0 to duration), and preprocessing starts. Progress and completion are broadcast as
     * ShowDialog and DismissDialog events, and only error code 0 opens the editor.
     */
    private void loadVideoInfo(String videoPath) {
        TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(videoPath);
        if (videoInfo == null) {
            com.tencent.qcloud.ugckit.utils.DialogUtil.showDialog(UGCKitImpl.getAppContext(), getResources().getString(R.string.tc_video_preprocess_activity_edit_failed), getResources().getString(R.string.ugckit_does_not_support_android_version_below_4_3), null);
        } else {
            VideoEditerSDK.getInstance().initSDK();
            VideoEditerSDK.getInstance().getEditer().setVideoPath(videoPath);
            VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);
            VideoEditerSDK.getInstance().setCutterStartTime(0, videoInfo.duration);
            ProcessKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
                @Override
                public void onUIProgress(float progress) {
                    EventBus.getDefault().post("ShowDialog", "ShowDialog");
                }

                @Override
                public void onUIComplete(final int errorCode, final String descMsg) {
                    EventBus.getDefault().post("DismissDialog", "DismissDialog");
                    UGCKitResult result = new UGCKitResult();
                    result.errorCode = errorCode;
                    result.descMsg = descMsg;
                    if (errorCode == 0) {
                        startEditActivity(videoPath);
                    }
                }

                @Override
                public void onUICancel() {
                    EventBus.getDefault().post("DismissDialog", "DismissDialog");
                    showToast("取消");
                }
            });
            ProcessKit.getInstance().startProcess();
        }
    }


    /**
     * Posts RecordFinish, then opens the editor on the clip. Its static callback receives an
     * Intent carrying the edited path and opens the release screen with this circle preselected.
     */
    private void startEditActivity(String videoPath) {
        EventBus.getDefault().post("RecordFinish", "RecordFinish");
        Intent intent = new Intent(mContext, TCVideoEditerActivity.class);
        intent.putExtra("key_video_editer_path", videoPath);
        TCVideoEditerActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent mIntent = (Intent) data;
                CircleInfoEntity entity = new CircleInfoEntity();
                entity.setName(mCircleInfoDetailsEntity.getName());
                entity.setCircle_id(String.valueOf(mCircleInfoDetailsEntity.getId()));
                startActivity(new Intent(mContext, ReleaseActivity.class).putExtra("key_video_editer_path", mIntent.getStringExtra("key_video_editer_path")).putExtra("circleInfo", entity).putExtra("releaseText", ""));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        };
        mContext.startActivity(intent);
    }

    /**
     * From API 23 on, a permission that is not granted shows the settings dialog and returns
     * false. On older versions it always returns true.
     */
    protected boolean checkPermission(Context context, String permission) {
        TUIKitLog.i(TAG, "checkPermission permission:" + permission + "|sdk:" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
            return false;
        }
        return true;
    }

    /**
     * The dialog is built on first use and reused after that. The settings button closes it and
     * opens this app's details page in system settings; cancel only closes it.
     */
    private void showPermissionDialog() {
        if (null == mPermissionDialog) {
            mPermissionDialog = new AlertDialog.Builder(mContext).setMessage("使用该功能，需要开启权限，鉴于您禁用相关权限，请手动设置开启权限").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();
                    Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    mContext.startActivity(intent);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();
                }
            }).create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    /**
     * Checks write and then read storage, stopping at the first one missing. SEND_FILE and
     * SEND_PHOTO need nothing more; CAPTURE adds camera and AUDIO_RECORD adds microphone.
     * VIDEO_RECORD needs both and checks the microphone only if the camera passed. Any other id
     * returns true.
     */
    protected boolean checkPermission(int permissionId) {
        if (!checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }

        if (!checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return false;
        }

        if (permissionId == SEND_FILE) {
            return true;
        }

        if (permissionId == SEND_PHOTO) {
            return true;
        } else if (permissionId == CAPTURE) {
            return checkPermission(mContext, Manifest.permission.CAMERA);
        } else if (permissionId == AUDIO_RECORD) {
            return checkPermission(mContext, Manifest.permission.RECORD_AUDIO);
        } else if (permissionId == VIDEO_RECORD) {
            return checkPermission(mContext, Manifest.permission.CAMERA) && checkPermission(mContext, Manifest.permission.RECORD_AUDIO);
        }
        return true;
    }

    /**
     * Event-bus hook that copies like and favourite flags, comment count and like count from a
     * details screen back into the matching post. If several rows match, only the last is redrawn;
     * if none match, pos stays 0 and row 0 is redrawn.
     */
    @Subscriber(tag = "UpDataPostListView")
    public void upDataList(PostsInfoDetailsEntity data) {
        int pos = 0;
        for (int i = 0; i < mPostsList.size(); i++) {
            if (mPostsList.get(i).getId().equals(data.getId() + "")) {
                mPostsList.get(i).setIs_like(data.getIs_like());
                mPostsList.get(i).setIs_collect(data.getIs_collect());
                mPostsList.get(i).setComment_num(data.getComment_num() + "");
                mPostsList.get(i).setLike_num(data.getLike_num() + "");
                pos = i;
            }
        }
        adapter.updataView(pos);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_circle_details;
    }

    /**
     * The remaining lifecycle overrides only wrap the base call with tracing hooks and add no
     * screen logic.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
