/*
 * Shows another user's profile page: a list with a zoomable top image, a header holding avatar,
 * name, age, intro, circles and a follow button, and that user's posts with inline video below it.
 * initView wires the views, reads the user ids from the Intent and asks the presenter for the
 * profile; onGetHomeHisInfo fills the header and then requests page 1 of posts, which
 * onGetOtherPostsList puts into mList. Playback is steered through each post's state field (0
 * playing, 1 stopped): scroll callbacks, lifecycle methods and event-bus handlers change it and
 * then ask the adapter to redraw one row. mTXVodPlayer holds the player the adapter last handed
 * back. The title bar's alpha and the status-bar font colour follow the scroll offset.
 */
package com.mivalio.app.view.activity.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.AdminEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.utils.TimeUtils;
import com.base.lib.view.LinearListView;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.HomeHisPresenter;
import com.mivalio.app.presenter.view.HomeHisIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ChatUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;
import com.mivalio.app.view.adapter.DynamicListItemAdapter;
import com.mivalio.app.view.widget.DivTopListView;
import com.mivalio.app.view.widget.PetsDetailsPageView;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 他的主页
 *
 */
@NBSInstrumented
public class HomeHisActivity extends BaseMVPActivity<HomeHisPresenter> implements View.OnClickListener, DivTopListView.Scroll, HomeHisIView {
    /**
     * Intent extra keys. Callers put the profile owner's ids under TC_USER_ID and USER_ID, and may
     * set OPEN_TYPE to a non-zero int so the chat button closes this screen instead of opening a
     * chat.
     */
    public static final String TC_USER_ID = "tcUuid";
    public static final String USER_ID = "userId";
    public static final String OPEN_TYPE = "openType";
    public NBSTraceUnit _nbs_trace;

    /**
     * Two sets of top-bar icons: the plain back and menu icons sit over the zoomed image, while
     * the black ones fade in together with mTitleBg in onScroll as the list moves up.
     */
    private ImageView mBackView;
    private ImageView mMenuView;
    private ImageView mShareView;
    private ImageView mBackBlack;
    private ImageView mMenuBlack;
    private View mTitleBg;

    /**
     * List with a zoomable top image; it reports its scroll offset, show/restore changes and
     * scroll-state changes through the DivTopListView.Scroll callbacks this class implements.
     */
    private DivTopListView mZoomList;
    private PetsDetailsPageView mDetailsView;
    private RelativeLayout mChatButton;

    /**
     * Header views, found in view_his_info_head and filled by onGetHomeHisInfo.
     */
    private SimpleDraweeView mUserHead;
    private ImageView is_guang;
    private ImageView tag_user;
    private LinearLayout ll_qunzi;
    private TextView mUserName;
    private ImageView mUserSex;
    private TextView mUserAge;
    private TextView mUserIntro;
    private LinearListView mUserCircle;

    private ImageView mOpeIcon;
    private TextView mOpeName;
    private RelativeLayout mOpeButton;
    private RelativeLayout nullView;

    /**
     * mTotalHeight is the scroll distance in pixels over which the title bar fades in, and
     * mAlphaUnit is its reciprocal, so scrollY * mAlphaUnit reaches 1 at that distance.
     */
    private int mTotalHeight;
    private float mAlphaUnit;
    /**
     * Rotation of the back icon and fade of the chat button, started by onShowChange when the
     * header state flips.
     */
    private ObjectAnimator mTopRotateOpen;
    private ObjectAnimator mTopRotateShut;
    private ObjectAnimator mChatAlphaShow;
    private ObjectAnimator mChatAlphaHide;
    /**
     * Remembers which status-bar font colour was last applied, so ImmersionBar is set up again
     * only when alpha crosses 0.5, not on every scroll event.
     */
    private boolean mIsTopTextBlack = false;

    /**
     * Ids from the Intent, passed as-is to getOtherUserInfo; mUserId is overwritten with the
     * server's user id once the profile arrives.
     */
    private String mUserId;
    private String mTcUuid;
    /**
     * Latest profile from the presenter. The chat and menu branches of onClick and showShare read
     * it, so they depend on onGetHomeHisInfo having run.
     */
    private OtherUserInfoEntity mOtherUserInfoEntity;

    /**
     * Posts shown below the header; each entry's state marks whether its video should be playing
     * (0) or stopped (1).
     */
    List<PostsListEntity> mList = new ArrayList<>();
    DynamicListItemAdapter dynamicListItemAdapter;

    /**
     * Player last taken from the adapter; the null checks below treat a non-null value as a sign
     * that a video has been set up.
     */
    TXVodPlayer mTXVodPlayer;
    TXCloudVideoView mTXCloudVideoView;


    /**
     * Page number sent with getOtherPostsList; page 1 replaces mList, later pages append to it.
     */
    private int page = 1;
    /**
     * Coordinates sent with the posts request; they stay "0" unless initView finds a usable
     * location fix.
     */
    private String lng = "0", lat = "0";

    /**
     * Stores the flag posted under this tag; the share choices in onClick also set it to false
     * before sharing.
     */
    @Subscriber(tag = "isAgainRefresh")
    public void AgainRefresh(boolean is_Again_Refresh) {
        this.is_Again_Refresh=is_Again_Refresh;
    }

    /**
     * his_play_position is the index in mList of the post whose video should play;
     * his_old_position is the index it had at the last idle scroll, used to stop the previous
     * video when the playing row changes.
     */
    int his_play_position = 0;
    private int his_old_position = 0;


    /**
     * Refreshes mTXVodPlayer from the adapter so later stop calls act on the player the adapter
     * currently holds; the boolean argument is ignored.
     */
    @Subscriber(tag = "NotificationCreation")
    public void NotificationCreation(boolean is_Again_Refresh) {
        mTXVodPlayer = dynamicListItemAdapter.getVodPlayer();

    }

    //播放其他，停掉自己
    @Subscriber(tag = "PauseAnother")
    public void PauseAnother(String post_id) {
        // Marks every other post still in state 0 as stopped, so only the post with post_id keeps
        // playing.
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).getId().equals(post_id)) {
                if (mList.get(i).getState() == 0) {
                    final int finalI = i;
                    // Each stop is deferred by 100 ms through a Handler; finalI holds the index
                    // because the loop variable cannot be captured by the Runnable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //变成停止播放的记录
                            mList.get(finalI).setState(1);
                            dynamicListItemAdapter.updataView(finalI);
                        }
                    }, 100);

                }
            }


        }
    }

    @Override
    protected String initTitle() {
        // Passes false to the base class's immersive setting and returns null for the title.
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // HomeHisIView callbacks below.
        mPresenter = new HomeHisPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_home_his;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.back);
        mMenuView = (ImageView) findViewById(R.id.menu);
        mShareView = (ImageView) findViewById(R.id.share);
        mBackBlack = (ImageView) findViewById(R.id.back_black);
        mMenuBlack = (ImageView) findViewById(R.id.menu_black);
        mTitleBg = findViewById(R.id.title_bg);

        mZoomList = (DivTopListView) findViewById(R.id.zoomList);
        mDetailsView = (PetsDetailsPageView) findViewById(R.id.pets);
        mChatButton = (RelativeLayout) findViewById(R.id.chat);

        // zoomView becomes the list's zoomable top image with a factor of 3.0, and headerView,
        // holding the profile fields, is added as a list header.
        View zoomView = LayoutInflater.from(mContext).inflate(R.layout.view_his_head, mZoomList, false);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_his_info_head, mZoomList, false);
        mUserHead = headerView.findViewById(R.id.user_head);
        ll_qunzi = headerView.findViewById(R.id.ll_qunzi);
        is_guang = headerView.findViewById(R.id.is_guang);
        tag_user = headerView.findViewById(R.id.tag_user);
        mUserName = headerView.findViewById(R.id.user_name);
        mUserSex = headerView.findViewById(R.id.user_sex);
        mUserAge = headerView.findViewById(R.id.user_age);
        mUserIntro = headerView.findViewById(R.id.user_intro);
        mUserCircle = headerView.findViewById(R.id.user_circle);
        mOpeIcon = headerView.findViewById(R.id.ope_icon);
        mOpeName = headerView.findViewById(R.id.ope_name);
        mOpeButton = headerView.findViewById(R.id.attention_button);
        mZoomList.init(mContext, 3.0, zoomView);
        mZoomList.addHeaderView(headerView);

        // The empty-data placeholder is added as a further header, which is why onScroll adds
        // getHeaderViewsCount to his_play_position to reach the list row.
        View nullContent = LayoutInflater.from(this).inflate(R.layout.layout_null_hear, null);
        //无数据时的占位视图
        nullView = (RelativeLayout) nullContent.findViewById(R.id.null_layout);
        mZoomList.addHeaderView(nullContent);

        // Example: if 100 dp is 300 px, mAlphaUnit is 1/300 and a 150 px scroll gives alpha 0.5.
        mTotalHeight = DensityUtil.dp2px(mContext, 100);
        mAlphaUnit = (float) (1.0 / (double) mTotalHeight);

        // The back icon turns 90 degrees one way and back the other, and the chat button fades,
        // each over 200 ms.
        mTopRotateOpen = ObjectAnimator.ofFloat(mBackView, "rotation", 0, 90);
        mTopRotateOpen.setDuration(200);
        mTopRotateShut = ObjectAnimator.ofFloat(mBackView, "rotation", 90, 0);
        mTopRotateShut.setDuration(200);
        mChatAlphaShow = ObjectAnimator.ofFloat(mChatButton, "alpha", 0f, 1f);
        mChatAlphaShow.setDuration(200);
        mChatAlphaHide = ObjectAnimator.ofFloat(mChatButton, "alpha", 1f, 0f);
        mChatAlphaHide.setDuration(200);

        // Clears the pet area until profile data arrives.
        mDetailsView.setPetsImage(null);

        mUserId = getIntent().getStringExtra(HomeHisActivity.USER_ID);
        mTcUuid = getIntent().getStringExtra(HomeHisActivity.TC_USER_ID);

        // The adapter is set up before the profile request, since that request's success path
        // leads to the posts callback, which uses dynamicListItemAdapter.
        setDynamicList();

        // Profile request; its success path, onGetHomeHisInfo, then requests the posts.
        mPresenter.getOtherUserInfo(true, mUserId, mTcUuid);
        // Only a location whose type is neither of the two error types replaces the "0" defaults;
        // a null location keeps them.
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            if (bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
                lng = "" + bdLocation.getLongitude();
                lat = "" + bdLocation.getLatitude();
            }
        }
    }

    @Override
    protected void initEvent() {
        // All clicks go through onClick; R.id.chat is the same view as mChatButton.
        mZoomList.setScroll(this);
        mBackView.setOnClickListener(this);
        mMenuView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        findViewById(R.id.chat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the switch, so every branch falls
        // inside them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                // Back finishes only when isShow() is true; otherwise it calls restore() and stays
                // on this screen.
                if (mZoomList.isShow()) {
                    finish();
                } else {
                    mZoomList.restore();
                }
                break;
            case R.id.chat:
                // OPEN_TYPE 0, also the value when the extra is missing, opens a chat with this
                // user's tc_uuid and name; any other value just finishes this screen.
                if (getIntent().getIntExtra(OPEN_TYPE, 0) == 0) {
                    ChatUtils.openIm(mContext, mOtherUserInfoEntity.getTc_uuid(), mOtherUserInfoEntity.getName());
                } else {
                    finish();
                }
                break;
            case R.id.share:
                // Positions 0 to 3 map to the four share platforms through showShare, position 4
                // hands the pet share link to ShareUtil.copy, and any other position does nothing.
                DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int position) {
                        switch (position) {
                            case 0:
                                is_Again_Refresh = false;
                                showShare(Wechat.NAME);
                                break;
                            case 1:
                                is_Again_Refresh = false;
                                showShare(WechatMoments.NAME);
                                break;
                            case 2:
                                is_Again_Refresh = false;
                                showShare(QQ.NAME);
                                break;
                            case 3:
                                is_Again_Refresh = false;
                                showShare(SinaWeibo.NAME);
                                break;
                            case 4:
                                ShareUtil.initShareUtil().copy(mContext, "http://api.sharehub.example/share/pet?id=" + mDetailsView.getPetId());
                                break;
                        }
                    }
                });
                break;
            case R.id.menu:
                // Labels depend on current state: a relation other than "-1" offers unfollow,
                // is_not_other_see 0 offers hiding my posts from this user, is_black_list 0 offers
                // blocking; report and cancel are always added.
                List<String> list = new ArrayList<>();
                if (!mOtherUserInfoEntity.getRelation().equals("-1")) {
                    list.add("取消关注");
                } else {
                    list.add("关注");
                }
                if (mOtherUserInfoEntity.getIs_not_other_see() == 0) {
                    list.add("不让TA看我的动态");
                } else {
                    list.add("让TA看我的动态");
                }

                list.add("匿名举报");
                if (mOtherUserInfoEntity.getIs_black_list() == 0) {
                    list.add("拉黑");
                } else {
                    list.add("移出黑名单");
                }
                list.add("取消");

                // The choice is matched by label text rather than position, because which labels
                // appear shifts with those flags; the cancel label matches no branch.
                DialogManager.getInstance().showTextMenuDialog(mContext, list, 2, R.color.main_red, position -> {
                    if (list.get(position).equals("取消关注")
                            || list.get(position).equals("关注")) {
                        // Follow and unfollow both send 1 here, while the header button sends 0;
                        // the result arrives in onAttentionUser.
                        mPresenter.attentionUser(true, 1, mUserId);
                    } else if (list.get(position).equals("匿名举报")) {
                        // Opens the report screen with type "1" and this user's id as type_id.
                        startActivity(new Intent(mContext, ReportCauseActivity.class).putExtra("type", "1").putExtra("type_id", mUserId));
                    } else if (list.get(position).equals("不让TA看我的动态")) {
                        mPresenter.addNotOtherSeeDynamicList(true, mUserId);

                    } else if (list.get(position).equals("让TA看我的动态")) {
                        mPresenter.delNotOtherSeeDynamicList(true, mUserId);

                    } else if (list.get(position).equals("拉黑")) {
                        mPresenter.addBlacklist(true, mUserId);
                    } else if (list.get(position).equals("移出黑名单")) {
                        mPresenter.delBlacklist(true, mUserId);
                    }
                });
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onScroll(int scrollY) {
        // Example: with mTotalHeight 300, scrollY 90 gives alpha 0.3 and keeps the light
        // status-bar font; scrollY 200 gives about 0.67 and switches to the dark font once;
        // anything past 300 gives 1.
        float alpha;
        if (scrollY <= mTotalHeight) {
            alpha = mAlphaUnit * scrollY;
        } else {
            alpha = 1;
        }
        mTitleBg.setAlpha(alpha);
        mBackBlack.setAlpha(alpha);
        mMenuBlack.setAlpha(alpha);
        if (alpha > 0.5) {
            if (!mIsTopTextBlack) {
                mIsTopTextBlack = true;
                ImmersionBar.with(this).statusBarDarkFont(mIsTopTextBlack, 0.2f).init();
            }
        } else {
            if (mIsTopTextBlack) {
                mIsTopTextBlack = false;
                ImmersionBar.with(this).statusBarDarkFont(mIsTopTextBlack, 0.2f).init();
            }
        }

        // If the playing row, shifted by the header count, has scrolled above the first visible
        // row, its video is marked stopped; the state check avoids redrawing an already stopped
        // row on every scroll event.
        if (his_play_position + mZoomList.getHeaderViewsCount() < mZoomList.getFirstVisiblePosition()) {
            if (mTXVodPlayer != null) {

                if (mList.get(his_play_position).getState() != 1) {//未停止的视频判断

                    mList.get(his_play_position).setState(1);
                    dynamicListItemAdapter.updataView(his_play_position);
                }
            }
        }
        // The same happens when the row falls below the last visible row; the size check keeps
        // mList.get within the list.
        if (his_play_position + mZoomList.getHeaderViewsCount() > mZoomList.getLastVisiblePosition()) {
            if (mTXVodPlayer != null && his_play_position < mList.size()) {

                if (mList.get(his_play_position).getState() != 1) {//未停止的视频判断

                    mList.get(his_play_position).setState(1);
                    dynamicListItemAdapter.updataView(his_play_position);
                }
            } else if (mTXVodPlayer != null && his_play_position > mList.size()) {
                stopPlay(true);
                his_play_position = 0;

            }

        }
    }

    @Override
    public void onShowChange(boolean isShow) {
        // isShow true brings back the menu icon and chat button and shows the details view's
        // transparent page; false swaps in the share icon, fades chat out and hides that page.
        if (isShow) {
            mTopRotateShut.start();
            mChatAlphaShow.start();
            mDetailsView.showTransparentPage();
            mMenuView.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.GONE);
        } else {
            mTopRotateOpen.start();
            mChatAlphaHide.start();
            mDetailsView.hideTransparentPage();
            mMenuView.setVisibility(View.GONE);
            mShareView.setVisibility(View.VISIBLE);
        }
        // In both cases a post marked playing is stopped, so its video does not keep running
        // through the header change.
        if (mTXVodPlayer != null && his_play_position < mList.size()) {

            if (mList.get(his_play_position).getState() == 0) {
                mList.get(his_play_position).setState(1);
                dynamicListItemAdapter.updataView(his_play_position);
            }
        }
    }

    @Override
    public void onScrollChange(AbsListView view, int scrollState) {
        // Runs only when scrolling comes to rest and there are posts: it picks which post should
        // play, stops the old one and starts the new one.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mList.isEmpty()) {
            //滑到顶
            if (mZoomList.getFirstVisiblePosition() == 0 && mTXVodPlayer != null) {
                // At the top of the list the first post is the one to play.
                his_play_position = 0;
            } else if (mZoomList.getLastVisiblePosition() - mZoomList.getFirstVisiblePosition() == 2 || mZoomList.getLastVisiblePosition() - mZoomList.getFirstVisiblePosition() == 1) {
                his_play_position = mZoomList.getFirstVisiblePosition() - 2 < 0 ? 0 : mZoomList.getFirstVisiblePosition() - 2;
            }
            // A changed index stops the previous post; an unchanged one sweeps the list and stops
            // any other post still marked playing.
            if (his_old_position != his_play_position) {
                //变成停止播放的记录
                mList.get(his_old_position).setState(1);
                dynamicListItemAdapter.updataView(his_old_position);
            } else {

                for (int i = 0; i < mList.size(); i++) {

                    if (mList.get(i).getState() == 0 && i != his_play_position) {
                        mList.get(i).setState(1);
                        dynamicListItemAdapter.updataView(i);
                    }
                }
            }

            //判断播放状态
            if (mList.get(his_play_position).getState() != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //变成播放的记录
                        mList.get(his_play_position).setState(0);
                        dynamicListItemAdapter.updataView(his_play_position);

                    }
                }, 100);

            }

            // The adapter's player is fetched again so the lifecycle and scroll checks act on the
            // current player.
            mTXVodPlayer = dynamicListItemAdapter.getVodPlayer();

            // Kept for the next idle scroll's comparison.
            his_old_position = his_play_position;


        }
    }

    /**
     * Indices into mList read by onLikePosts and onAddCollect; this class only gives them their
     * start value of 0.
     */
    int list_position = 0;
    int selectPosition = 0;

    /**
     * Binds one row per circle; tapping a row opens CircleDetailsActivity with that circle's id,
     * type 0 and a fixed circle name extra.
     */
    private void setCircleList(final List<OtherUserInfoEntity.CirclesBean> circles) {
        mUserCircle.setItem(circles, R.layout.item_his_circle, new LinearListView.ItemInit<OtherUserInfoEntity.CirclesBean>() {
            @Override
            public void onSetItemData(final int position, OtherUserInfoEntity.CirclesBean itemData, View view) {
                TextView nameView = (TextView) view.findViewById(R.id.name);
                SimpleDraweeView iconView = (SimpleDraweeView) view.findViewById(R.id.icon);
                RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.root);
                nameView.setText(itemData.getName());
                iconView.setImageURI(itemData.getLogo());
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                                .putExtra("circleType", 0)
                                .putExtra("circleId", circles.get(position).getId())
                                .putExtra("circleName", "汪星人根据地"));

                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // No placeholder is filled in when there are no circles.
            @Override
            public void onSetNullData(View view) {

            }
        });
    }
    /**
     * Set by AgainRefresh and cleared by the share choices in onClick.
     */
    boolean is_Again_Refresh=true;


    private void setDynamicList() {

        // The adapter is built with mList and a UserPostsListener bound to this activity; the code
        // below edits mList entries and then asks the adapter to redraw.
        dynamicListItemAdapter = new DynamicListItemAdapter(mContext, mList, new UserPostsListener(this));

        mZoomList.setAdapter(dynamicListItemAdapter);

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The first resume follows creation, so nothing restarts; on later resumes the remembered
        // post is marked playing again, which undoes the stop done in onPause.
        if (!isfirst) {
            if (his_play_position < mList.size()) {
                mList.get(his_play_position).setState(0);
                dynamicListItemAdapter.updataView(his_play_position);
            }
        } else {
            isfirst = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * True until the first onResume has run.
     */
    private boolean isfirst = true;

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // onStop halts playback fully, while onPause only pauses the video view and marks the row
        // stopped.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.stop(true);
        }
        if (mTXVodPlayer != null) {

            mTXVodPlayer.stopPlay(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }

        // Marking the row stopped here lets onResume restart it by setting the state back to 0.
        if (mTXVodPlayer != null && his_play_position < mList.size()) {

            mList.get(his_play_position).setState(1);
            dynamicListItemAdapter.updataView(his_play_position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The video view and player are released and set to null, so the null checks in later
        // callbacks skip them.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        stopPlay(true);
        mTXVodPlayer = null;

    }

    /**
     * Null-safe wrapper used before a new page of posts is shown, on an out-of-range play index
     * and on teardown.
     */
    protected void stopPlay(boolean clearLastState) {
        if (mTXVodPlayer != null) {

            mTXVodPlayer.stopPlay(clearLastState);
        }
    }


    @Override
    public void onGetHomeHisInfo(OtherUserInfoEntity otherUserInfoEntity) {
        // Fills the header from the profile. onAttentionUser calls it again with the same entity
        // after the relation changes, and each run also requests page 1 of posts again.
        mOtherUserInfoEntity = otherUserInfoEntity;


        mUserHead.setImageURI(otherUserInfoEntity.getAvatar());
        mUserName.setText(otherUserInfoEntity.getName());
        // Sex 1 and 2 pick the man and woman icons; any other value hides the icon.
        if (otherUserInfoEntity.getSex() == 1) {
            mUserSex.setVisibility(View.VISIBLE);
            mUserSex.setImageResource(R.mipmap.ic_sex_man);
        } else if (otherUserInfoEntity.getSex() == 2) {
            mUserSex.setVisibility(View.VISIBLE);
            mUserSex.setImageResource(R.mipmap.ic_sex_woman);
        } else {
            mUserSex.setVisibility(View.GONE);
        }

        // The age text is the city and a space, then the age worked out from a yyyy-MM-dd
        // birthday; with neither field set the text falls back to "0岁".
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isEmpty(otherUserInfoEntity.getCity())) {
            stringBuffer.append(otherUserInfoEntity.getCity());
            stringBuffer.append(" ");
        }
        if (!StringUtils.isEmpty(otherUserInfoEntity.getBirthday())) {
            stringBuffer.append(dayComparePrecise(TimeUtils.timeToDate("yyyy-MM-dd", otherUserInfoEntity.getBirthday()), new Date()));
        }

        mUserAge.setText(StringUtils.isEmpty(stringBuffer.toString()) ? "0岁" : stringBuffer.toString());


        mUserIntro.setText(StringUtils.isEmpty(otherUserInfoEntity.getIntro()) ? "暂无个人简介" : otherUserInfoEntity.getIntro());


        // The follow button shows only when both settings equal "1"; the branches below can still
        // hide it.
        String attention_by_qrcode = otherUserInfoEntity.getUser_setting().getAttention_by_qrcode();
        String attention_business_card = otherUserInfoEntity.getUser_setting().getAttention_business_card();
        if (attention_by_qrcode.equals("1") && attention_business_card.equals("1")) {
            mOpeButton.setVisibility(View.VISIBLE);
        } else {
            mOpeButton.setVisibility(View.GONE);
        }
        String relation = otherUserInfoEntity.getRelation();
        // On one's own profile chat and follow are hidden; relation "0" shows the followed look,
        // "1" the mutual look, both with the click listener removed, and any other value shows a
        // clickable follow button.
        if (TextUtils.equals(mUserId, "" + AppUserUtils.getUserInfo(this).getUser_id())) {
            mChatButton.setVisibility(View.GONE);
            mOpeButton.setVisibility(View.GONE);
        } else if (relation.equals("0")) {
            mOpeName.setText("已关注");
            mOpeName.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
            mOpeIcon.setImageResource(R.mipmap.ic_followed);
            mOpeButton.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
            mOpeButton.setOnClickListener(null);
        } else if (relation.equals("1")) {
            mOpeName.setText("互相关注");
            mOpeName.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
            mOpeIcon.setImageResource(R.mipmap.ic_each);
            mOpeButton.setBackgroundResource(R.drawable.base_round_4_f1f4f8);
            mOpeButton.setOnClickListener(null);
        } else {
            mOpeName.setText("关注");
            mOpeName.setTextColor(Color.parseColor("#2A496B"));
            mOpeIcon.setImageResource(R.mipmap.ic_add_follwe);
            mOpeButton.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
            // The header button sends 0 with the server's user id; the menu path sends 1.
            mOpeButton.setOnClickListener(v -> mPresenter.attentionUser(true, 0, otherUserInfoEntity.getUser_id()));
        }
        setCircleList(otherUserInfoEntity.getCircles());
        mDetailsView.setPetsImage(otherUserInfoEntity.getPets());
        mDetailsView.setHisPets();
        loadSucceed();

        // user_group "3" shows a badge and tag image, colours the name, sets a fixed subtitle,
        // hides sex and ll_qunzi, and asks for admin info, whose reply sets the details view's
        // background.
        if (otherUserInfoEntity.getUser_group().equals("3")) {
            is_guang.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(otherUserInfoEntity.getUser_avatar_id()).into(is_guang);
            Glide.with(this).load(otherUserInfoEntity.getUser_tag_img()).into(tag_user);
            mUserName.setTextColor(getResources().getColor(R.color.color_d37640));
            mUserSex.setVisibility(View.GONE);
            mUserAge.setText("关注更多精彩");
            ll_qunzi.setVisibility(View.GONE);
            mPresenter.admin_info(false);
        }

        // mUserId is replaced before the posts request, so that request and every later presenter
        // call use the server's id.
        mUserId = otherUserInfoEntity.getUser_id();
        mPresenter.getOtherPostsList(true, page + "", mUserId, lng, lat);

    }

    @Override
    public void onGetAdminInfo(AdminEntity admin) {
        mDetailsView.setbackground_back(admin);
    }

    @Override
    public void onGetHomeHisInfoError(String msg) {
        // Retry repeats the same profile request.
        loadError(() -> mPresenter.getOtherUserInfo(true, mUserId, mTcUuid));
    }

    @Override
    public void onAttentionUser(String relation) {
        // Relation "-1" gets the unfollow toast; the new relation is stored and the header drawn
        // again, which also reloads page 1 of posts.
        if (relation.equals("-1")){
            showToast("取消关注成功");
        }else {
            showToast("关注成功");
        }
        mOtherUserInfoEntity.setRelation(relation);
        onGetHomeHisInfo(mOtherUserInfoEntity);
    }

    @Override
    public void onAttentionUserError(String msg) {
        showToast(msg);
    }

    @Override
    public void onAddNotSeeDynamic(String msg) {
        // After a settings change the profile is fetched again, so the menu labels follow the
        // server's state; blocking, unblocking and showing posts do the same.
        showToast(msg);
        mPresenter.getOtherUserInfo(true, mUserId, mTcUuid);
    }


    @Override
    public void onGetOtherPostsList(List<PostsListEntity> data) {
        // Any playing video is stopped before the list changes, since rows and indices may move.
        stopPlay(true);
        // Page 1 replaces the list; if it has posts, the first is marked playing 200 ms after
        // notifyDataSetChanged, otherwise the placeholder shows.
        if (page == 1) {
            mList.clear();
            mList.addAll(data);
            dynamicListItemAdapter.notifyDataSetChanged();
            if (data != null && data.size() > 0) {
               new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //变成播放的记录
                                mList.get(0).setState(0);
                                dynamicListItemAdapter.updataView(0);
                            }
                        }, 200);
            } else {
                nullView.setVisibility(View.VISIBLE);
            }

        } else {

            // An empty later page steps page back by one and restarts the video stopped above; the
            // early return leaves the placeholder as it was.
            if (data == null || data.size() == 0) {
                page--;
                mList.get(his_play_position).setState(0);
                dynamicListItemAdapter.updataView(his_play_position);
                return;
            } else {
                mList.addAll(data);
                dynamicListItemAdapter.notifyDataSetChanged();
            }

        }
        // Placeholder visibility follows whether any posts remain.
        if (mList.size() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onLikePosts(String msg) {
        showToast(msg);
        // Flips is_like between "1" and "0" and moves like_num by one to match: is_like "0" with
        // like_num "7" becomes "1" and "8". like_num must parse as an integer.
        mList.get(list_position).setIs_like(mList.get(list_position).getIs_like().equals("1") ? "0" : "1");
        if (mList.get(list_position).getIs_like().equals("1")) {
            mList.get(list_position).setLike_num((Integer.parseInt(mList.get(list_position).getLike_num()) + 1) + "");
        } else {
            mList.get(list_position).setLike_num((Integer.parseInt(mList.get(list_position).getLike_num()) - 1) + "");
        }
        dynamicListItemAdapter.set_like(list_position);
    }


    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void shareSuccess(NullEntity nullEntity) {

    }

    @Override
    public void onAddBlacklist(String msg) {
        showToast(msg);
        mPresenter.getOtherUserInfo(true, mUserId, mTcUuid);
    }

    @Override
    public void onDelBlacklist(String msg) {
        showToast(msg);
        mPresenter.getOtherUserInfo(true, mUserId, mTcUuid);
    }

    @Override
    public void onDelNotSeeDynamic(String msg) {
        showToast(msg);
        mPresenter.getOtherUserInfo(true, mUserId, mTcUuid);
    }

    @Override
    public void onAddCollect(String data) {
        // A reply containing the un-collect phrase sets is_collect to 0; any other reply sets 1.
        if (data.contains("取消收藏")) {
            mList.get(selectPosition).setIs_collect(0);

        } else {
            mList.get(selectPosition).setIs_collect(1);

        }
        dynamicListItemAdapter.set_Collect(selectPosition);
    }

    /**
     * 计算两个日期相隔的年数
     *
     * @return n岁
     */
    public static String dayComparePrecise(Date fromDate, Date toDate) {
        // Counts whole years: the year difference, minus one when toDate's month and day come
        // before fromDate's. Example: from month 5 day 20 to month 5 day 19 ten years later gives
        // "9岁"; a fromDate after toDate gives a negative count.
        Calendar from = Calendar.getInstance();
        from.setTime(fromDate);
        Calendar to = Calendar.getInstance();
        to.setTime(toDate);
        int fromYear = from.get(Calendar.YEAR);
        int fromMonth = from.get(Calendar.MONTH);
        int fromDay = from.get(Calendar.DAY_OF_MONTH);

        int toYear = to.get(Calendar.YEAR);
        int toMonth = to.get(Calendar.MONTH);
        int toDay = to.get(Calendar.DAY_OF_MONTH);
        int month = Math.abs(toMonth - fromMonth);
        int day = Math.abs(toDay - fromDay);
        int year = toYear - fromYear;
        if (toMonth < fromMonth || (toMonth == fromMonth && toDay < fromDay)) {
            year--;
        }
        return new StringBuffer().append(year).append("岁").toString();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Coming back to this screen fetches the profile again, which in turn reloads page 1 of
        // posts.
        mPresenter.getOtherUserInfo(true, mUserId, mTcUuid);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    private void showShare(String platform) {
        String url = "";
        // The share image is the current pet's avatar, or an empty string when there is no pet;
        // the title is the app name and the text carries the user's name.
        if (mDetailsView.getPet() != null) {
            url = mDetailsView.getPet().getAvatar();
        }
        ShareUtil.initShareUtil().showShareUser(mContext, platform
                , mContext.getString(R.string.app_name),
                mOtherUserInfoEntity.getName() + "，向你分享了TA的宠物",
                url, "http://api.sharehub.example/share/pet?id=" + mDetailsView.getPetId(), new ShareUtil.OnShareOkListener() {
                    @Override
                    public void ok() {
                        // A completed share is reported with type "11" and this user's id.
                        mPresenter.shareSuccess(false, "11", mUserId);

                    }
                });
    }

    @Subscriber(tag = "UpDataPostListView")
    public void upDataList(PostsInfoDetailsEntity postsEntity) {
        // Copies like, collect and count fields onto the post whose id matches the event's id,
        // then redraws that row; position stays 0 when no id matches.
        int position = 0;
        for (int i = 0; i < mList.size(); i++) {

            if (mList.get(i).getId().equals(String.valueOf(postsEntity.getId()))) {

                mList.get(i).setIs_like(postsEntity.getIs_like());
                mList.get(i).setIs_collect(postsEntity.getIs_collect());
                mList.get(i).setComment_num(postsEntity.getComment_num() + "");
                mList.get(i).setLike_num(postsEntity.getLike_num() + "");
                position = i;
            }

        }
        dynamicListItemAdapter.updataView(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its create mark is recorded after it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onError(String msg) {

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
