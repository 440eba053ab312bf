/*
 * Hosts the home feed of posts from followed users as a pull-to-refresh list whose first row is a
 * header of banners and recommended users. A refresh runs three presenter requests in a chain:
 * banners, then recommended users, then page 1 of posts; each success or error callback starts the
 * next one, and the last rebuilds the list. Item clicks open details, menus, like, collect, share,
 * download or report flows. Scroll callbacks and the adapter's play callback keep one row as the
 * current video by writing a play state onto its post and redrawing that row.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.config.FileConfig;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.HintManager;
import com.base.lib.model.BannersEntity;
import com.base.lib.model.FocusHeaderEntity;
import com.base.lib.model.FocusItemEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.RecommendUserBean;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.BaseHttpResult;
import com.base.lib.retrofit.ObservableExt;
import com.base.lib.retrofit.download.DownFileUtils;
import com.base.lib.retrofit.download.FileDownCallback;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.MenuSelectView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.HomeFocusPresenter;
import com.mivalio.app.presenter.view.HomeFocusIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ScreenUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.ReportCauseActivity;
import com.mivalio.app.view.adapter.FocusPageAdapter;
import com.mivalio.app.view.dialog.DialogSelectFolderView;
import com.mivalio.app.view.dialog.DialogUtil;
import com.mivalio.app.view.dialog.DownLoadProgressView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.rtmp.TXVodPlayer;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter calls the on... methods below with results, and the
 * enclosing screen drives playback and reloads through the public methods near the end.
 */
public class HomeFocusPageView extends BaseView implements HomeFocusIView {

    /**
     * Tag for the download progress log.
     */
    private static final String TAG = HomeFocusPageView.class.getSimpleName();

    /**
     * Parent refresh layout; every posts callback, success or error, finishes both its refresh and
     * load-more indicators so neither spinner is left running.
     */
    private SmartRefreshLayout mLvFocusSrl;
    private RecyclerView mListFocus;

    private FocusPageAdapter focusPageAdapter;

    /**
     * Public so other code can reach the presenter; it is created and wired to this view once, in
     * initView.
     */
    public HomeFocusPresenter mPresenter;

    /**
     * Banner data for the header row; cleared and refilled on each banner response, and emptied on
     * a banner error so the chain can continue.
     */
    private List<BannersEntity> listBanner;
    private List<RecommendUserBean> listRecommend;
    /**
     * One-based page of posts last requested; load-more increments it before the request, and the
     * error callback rolls it back so the same page can be retried.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter: after a page-1 load, index 0 is the header item whose
     * post is null and each later index holds one post, so every post access must allow for the
     * header.
     */
    private List<FocusItemEntity> mList;

    /**
     * Longitude and latitude sent as strings with each posts request; they stay empty strings when
     * no usable location fix was found at init.
     */
    private String lng = "";
    private String lat = "";

    /**
     * Set on every child click before any request, so like and collect responses update the row
     * that was tapped; a second tap before the response arrives moves it to the new row.
     */
    private int selectFocusPosition = 0; //被点击的数据的坐标

    /**
     * Content of the download dialog; it shows progress reported by the download callback.
     */
    private DownLoadProgressView downloadView;
    private CustomDialog dialog;

    //关注页面自动播放视频相关
    private int position_focus_play = 0;  //当前播放的视频序号
    /**
     * When false, onScrolled returns at once and the idle handler skips switching, so the current
     * video stays put while scrolling.
     */
    private boolean isFocusLooper = true;  //是否自动循环播放
    /**
     * Written by onScrolled when the current row is more than half out of view and read, then
     * reset to 0, by the idle handler.
     */
    private int looperFocusFlag = 0;//关注列表视频的切换标志    0不需要切换     1向上切换     2向下切换

    private boolean isMute = false; //默认关闭静音
    /**
     * Cleared when the share dialog opens so the next upData call only resets this flag instead of
     * reloading the feed.
     */
    private boolean is_Again_Refresh = true;//返回关注页面是否 重新加载

    public HomeFocusPageView(@NonNull Context context) {
        super(context);
    }

    public HomeFocusPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFocusPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_home_focus_page;
    }

    /**
     * Builds the presenter, the download dialog and the adapter, and starts the first
     * banner-recommend-posts chain; the adapter is attached here, so initEvent must run after this
     * to find it non-null.
     */
    @Override
    protected void initView(View view) {

        // The presenter keeps this view and the hosting activity, which must be an
        // RxAppCompatActivity or the cast below throws.
        mPresenter = new HomeFocusPresenter();
        mPresenter.setIView(this);
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;
        // Custom handling for coded HTTP errors: only 401 and 403 are handled here, and other
        // codes fall through without action.
        mPresenter.mObservableExt.setCustomError(new ObservableExt.CustomError() {
            @Override
            public void onCustomError(int code, String errorStr, BaseHttpResult t) {
                switch (code) {
                    case 401:
                    case 403:
                        // A logged-in user getting 401 or 403 is logged out and sent to the login
                        // screen; a user who is not logged in just gets the error passed back to
                        // the result through error().
                        if (AppUserUtils.isLogIn(getContext())) {
                            HintManager.getInstance().showToast(getContext(), errorStr);
                            AppUserUtils.logout(getContext());
                            HintManager.getInstance().showToast(getContext(), "未登录，请登录");
                            Intent intent = new Intent(getContext(), LogInActivity.class);
                            // CLEAR_TOP makes an existing login activity in the task come to the
                            // front instead of stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(intent);
                        } else {
                            t.error(errorStr);
                        }
                        break;
                }
            }
        });

        //下载时的对话框
        downloadView = new DownLoadProgressView(mContext);
        // Fixed 134 by 126 dp dialog that wraps the progress view; its size is converted to pixels
        // for the current screen density.
        dialog = new CustomDialog(mContext,
                downloadView,
                DensityUtil.dp2px(mContext, 134),
                DensityUtil.dp2px(mContext, 126),
                R.style.dialog
        );
        // The progress view gets the dialog it sits in.
        downloadView.setDialogData(dialog);
        // Neither touch outside nor back closes the dialog; only the download callbacks dismiss
        // it, on failure or when done.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        listBanner = new ArrayList<>();
        listRecommend = new ArrayList<>();
        mList = new ArrayList<>();

        // The banner response calls getRecommendUser, and that response calls
        // getAttentionPostsList, so this one call loads the whole first page.
        mPresenter.getBanners(true, "2", "1");  //此处获取关注界面的顶部广告


        mLvFocusSrl = (SmartRefreshLayout) view.findViewById(R.id.lv_focus_srl);

        mListFocus = (RecyclerView) view.findViewById(R.id.list_focus);

        // The first posts load after the chain must be page 1, or onGetAttentionPostsList treats
        // it as load-more and does not build the header row.
        page = 1;

        //获取经纬度
        lng = "";
        lat = "";
        // Location is read once here, so a fix that arrives later is not used until this view is
        // initialised again.
        BDLocation bdLocation = MyApplication.getBdLocation();
        // A fix is used only if it exists and its type is neither the criteria exception nor the
        // network exception; in those cases the coordinates stay as empty strings.
        if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
            lng = bdLocation.getLongitude() + "";
            lat = bdLocation.getLatitude() + "";
        }

        SystemManager.configRecyclerView(mListFocus, new LinearLayoutManager(mContext));
        // The adapter holds the same mList instance, so adding to or clearing mList and then
        // notifying is how every data change reaches the screen.
        focusPageAdapter = new FocusPageAdapter(mList, mContext);
        mListFocus.setAdapter(focusPageAdapter);
        focusPageAdapter.bindToRecyclerView(mListFocus);

    }

    /**
     * Wires the refresh layout, item child clicks, scroll-driven autoplay and the adapter's play
     * and recommend callbacks; it relies on the views and adapter made in initView.
     */
    @Override
    protected void initEvent(View view) {

        mLvFocusSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is advanced before the request; if it fails, onGetAttentionPostsListError
                // steps it back.
                page++;
                mPresenter.getAttentionPostsList(true, page + "", lng, lat);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts the full chain from banners, so the header data is
                // fetched again as well as the posts.
                page = 1;
                mPresenter.getBanners(true, "2", "1");
            }
        });

        focusPageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The tapped index is stored first because the like and collect responses read it
                // later to find their row.
                selectFocusPosition = position;
                List<ShortVideoEntity> videoGridInfo;
                switch (view.getId()) {
                    // A card or user tap opens the details screen with the post id and a list of
                    // every video post in the feed.
                    case R.id.dynamic_root://点击整个卡片
                    case R.id.dynamic_user://点击用户信息
                        videoGridInfo = new ArrayList<>();
                        // Only posts of type 2 with a non-null post are copied, in list order; the
                        // header row and other post types are skipped, so with posts at indexes 1
                        // to 4 where only 2 and 4 are type 2, the list holds two entries.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getPost() != null && mList.get(i).getPost().getType() == 2) {
                                ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                                shortVideoEntity.setDesc(mList.get(i).getPost().getDesc());
                                shortVideoEntity.setId(mList.get(i).getPost().getId());
                                shortVideoEntity.setUser_avatar(mList.get(i).getPost().getUser_avatar());
                                shortVideoEntity.setUser_id(mList.get(i).getPost().getUser_id());
                                shortVideoEntity.setUser_name(mList.get(i).getPost().getUser_name());
                                shortVideoEntity.setUuid(mList.get(i).getPost().getUuid());
                                shortVideoEntity.setVideo(mList.get(i).getPost().getVideo());
                                videoGridInfo.add(shortVideoEntity);
                            }
                        }
                        // The ArrayList is cast to Serializable for the extra; the receiving
                        // screen gets a copy of it, not this list.
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                .putExtra("dynamicId", mList.get(position).getPost().getId())
                                .putExtra("videoGridInfo", (Serializable) videoGridInfo));
                        break;
                    case R.id.dynamic_menu://点击菜单
                        // Picks the menu by ownership: a logged-in user whose id equals the post's
                        // user id, parsed as an int, gets the delete menu; anyone else, or no
                        // user, gets the follow and report menu.
                        UserInfoEntity userInfoEntity = AppUserUtils.getUserInfo(mContext);
                        if (userInfoEntity != null) {
                            // The post's user id must be a numeric string, since Integer.parseInt
                            // throws NumberFormatException on any other text.
                            if (userInfoEntity.getUser_id() == Integer.parseInt(mList.get(position).getPost().getUser_id())) {
                                showMineMenu(view, mList.get(position).getPost());
                            } else {
                                showMenu(view, mList.get(position).getPost());
                            }
                        } else {
                            showMenu(view, mList.get(position).getPost());
                        }
                        break;
                    case R.id.dynamic_like_page: //点击点赞
                        // The like count and icon are not changed here but in onLikePosts once the
                        // request succeeds.
                        mPresenter.likePosts(true, mList.get(position).getPost().getId());
                        break;
                    // Same video list as a card tap, plus openKey set to true, which the details
                    // screen receives with the post id.
                    case R.id.dynamic_comment_page: //点击评论
                        videoGridInfo = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getPost() != null && mList.get(i).getPost().getType() == 2) {
                                ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                                shortVideoEntity.setDesc(mList.get(i).getPost().getDesc());
                                shortVideoEntity.setId(mList.get(i).getPost().getId());
                                shortVideoEntity.setUser_avatar(mList.get(i).getPost().getUser_avatar());
                                shortVideoEntity.setUser_id(mList.get(i).getPost().getUser_id());
                                shortVideoEntity.setUser_name(mList.get(i).getPost().getUser_name());
                                shortVideoEntity.setUuid(mList.get(i).getPost().getUuid());
                                shortVideoEntity.setVideo(mList.get(i).getPost().getVideo());
                                videoGridInfo.add(shortVideoEntity);
                            }
                        }
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                .putExtra("openKey", true)
                                .putExtra("dynamicId", mList.get(position).getPost().getId())
                                .putExtra("videoGridInfo", (Serializable) videoGridInfo));
                        break;
                    case R.id.dynamic_collect://收藏
                        // A post with is_collect 0 opens the folder picker and collects into the
                        // chosen folder uuid; any other value asks for confirmation and then
                        // removes the collection.
                        if (mList.get(position).getPost().getIs_collect() == 0) {
                            DialogUtil.getInstance().showDialogSelectFolderDialog(mContext, new DialogSelectFolderView.DialogConfirmListener() {
                                @Override
                                public void onConfirm(String uuid) {
                                    mPresenter.addCollect(false, uuid, mList.get(position).getPost().getId());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确认取消收藏该帖子"), new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    mPresenter.delCollect(false, mList.get(position).getPost().getId());
                                }

                                @Override
                                public void onDialogConfirmCancel() {

                                }
                            });
                        }
                        break;
                    case R.id.dynamic_share://分享
                        // Opening the share dialog marks that the next return to this page must
                        // not reload, since leaving for a share app would otherwise trigger upData
                        // and reset the feed.
                        is_Again_Refresh = false;
                        // Dialog rows map by index: 0 to 3 share to the four platforms, 4 copies
                        // the post link, 5 downloads the video and 6 opens the report screen.
                        DialogManager.getInstance().showShareDialog(mContext, 4, new ShareDialogView.ShareListener() {
                            @Override
                            public void onItem(int pos) {
                                switch (pos) {
                                    case 0:
                                        showShare(Wechat.NAME, mList.get(position).getPost());
                                        break;
                                    case 1:
                                        showShare(WechatMoments.NAME, mList.get(position).getPost());
                                        break;
                                    case 2:
                                        showShare(QQ.NAME, mList.get(position).getPost());
                                        break;
                                    case 3:
                                        showShare(SinaWeibo.NAME, mList.get(position).getPost());
                                        break;
                                    // Copies the post's share link, built from a fixed prefix plus
                                    // the post id, to the clipboard.
                                    case 4://复制链接
                                        String shareUrl = "http://api.petapp.example/share/posts?id=" + mList.get(position).getPost().getId();
                                        ShareUtil.initShareUtil().copy(mContext, shareUrl);
                                        break;
                                    case 5://下载视频
                                        // Download runs only for posts of type 2 with a non-empty
                                        // video URL; any other post gets a toast instead.
                                        if (mList.get(position).getPost().getType() == 2 && !TextUtils.isEmpty(mList.get(position).getPost().getVideo())) {
                                            String base_path = FileConfig.VIDEO_DOWNLOAD_PATH;
                                            StringBuffer fileAbsPath = new StringBuffer();
                                            fileAbsPath.append(base_path);
                                            // Download path is the download folder plus
                                            // "pet_video_" plus the current millis plus ".mp4", so
                                            // two downloads made in different milliseconds never
                                            // share a file name.
                                            String name = "pet_video_" + System.currentTimeMillis();
                                            fileAbsPath.append(name);
                                            fileAbsPath.append(".mp4");
                                            DownFileUtils.download(mList.get(position).getPost().getVideo(), new File(fileAbsPath.toString()), new FileDownCallback() {
                                                @Override
                                                public void onStart() {
                                                    super.onStart();
                                                    // The blocking dialog opens when the transfer starts
                                                    // and stays until onFailure or onDone dismisses it.
                                                    dialog.show();
                                                }

                                                @Override
                                                public void onProgress(int progress, long networkSpeed) {
                                                    super.onProgress(progress, networkSpeed);
                                                    Log.e(TAG, "progress: " + progress + " networkSpeed: " + networkSpeed);
                                                    // Progress and speed go to the dialog view as they
                                                    // arrive.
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
                                                    //修改视频名字
                                                    SystemManager.renameFile(mContext, fileAbsPath.toString(), FileConfig.VIDEO_PATH, "pet_video_" + System.currentTimeMillis() + ".mp4");
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else {
                                            showToast("该帖子不是视频贴");
                                        }
                                        break;
                                    // Report with type "3" and the post id passed as a string.
                                    case 6:
                                        Intent intent = new Intent(mContext, ReportCauseActivity.class).putExtra("type", "3").putExtra("type_id", mList.get(position).getPost().getId() + "");
                                        mContext.startActivity(intent);
                                        break;
                                }
                            }
                        });
                        break;
                    // Flips the adapter's single mute flag and redraws all rows, so every video
                    // row picks up the new setting.
                    case R.id.video_mute: //点击静音
                        focusPageAdapter.setMute(!focusPageAdapter.isMute());
                        focusPageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // Autoplay tracking: onScrolled pauses the current video once its row is more than half
        // out of view and records the direction; when scrolling settles, the idle handler picks
        // the next row and marks it to play.
        mListFocus.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Both scroll callbacks turn off change animations on the item animator, which
                // must be a DefaultItemAnimator, so the many notifyItemChanged calls redraw rows
                // without a cross-fade.
                super.onScrollStateChanged(recyclerView, newState);

                //禁止刷新
                ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

                // Switching happens only when scrolling stops and onScrolled has set a direction,
                // so a scroll that never pushes the current row half out of view leaves it
                // playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isFocusLooper && looperFocusFlag != 0) {   //自动循环
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        Log.e("onScrollState1111: ", layoutManager.findFirstVisibleItemPosition() + "");
                        Log.e("onScrollState2222: ", layoutManager.findLastVisibleItemPosition() + "");
                        switch (looperFocusFlag) {
                            case 1:  //向上切换
                                // Upward: if the last visible row is the current one, the current
                                // index steps back by one; otherwise it becomes the row just above
                                // the last visible one, so playing 5 with last visible 5 gives 4,
                                // and last visible 7 gives 6.
                                int lastPosition = layoutManager.findLastVisibleItemPosition();
                                if (lastPosition == position_focus_play) {  //如果最后一项正好是 正在播放的，则开始顺延
                                    position_focus_play--;
                                } else {
                                    position_focus_play = lastPosition - 1;
                                }
                                break;
                            case 2:  //向下切换
                                // Downward: if the first visible row is the current one, the
                                // current index steps forward by one; otherwise it becomes the row
                                // below the first visible one, so playing 3 with first visible 3
                                // gives 4, and first visible 5 gives 6.
                                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                                if (firstPosition == position_focus_play) {  //如果第一项正好是 正在播放的，则开始顺延
                                    position_focus_play++;
                                } else {
                                    position_focus_play = firstPosition + 1;
                                }
                                break;
                        }
                        // State 0 is written only when the new index is inside the list and its
                        // post is not null, so the header row at 0 is never marked to play.
                        if (position_focus_play < mList.size()) {
                            if (mList.get(position_focus_play).getPost() != null) {
                                mList.get(position_focus_play).getPost().setState(0); //播放
                            }
                        }
                        focusPageAdapter.notifyItemChanged(position_focus_play);
                        // Clearing the direction makes the next idle event do nothing until a new
                        // half-out-of-view event is seen.
                        looperFocusFlag = 0;  //切换完后初始化
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //禁止刷新
                ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                // With autoplay off, no pause or direction is recorded.
                if (!isFocusLooper) {  //只有自动循环是正常状态下的滚动
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The layout manager returns null when the current row is not laid out, and in
                // that case nothing happens on this scroll.
                View playView = layoutManager.findViewByPosition(position_focus_play);
                if (playView != null) {
                    // Positions are taken on screen for both the list and the row, so the
                    // comparisons below all use one coordinate system.
                    int recycleTop = ScreenUtils.getViewScreenLocation(mListFocus)[1];
                    int recycleBottom = recycleTop + mListFocus.getHeight();
                    int itemTop = ScreenUtils.getViewScreenLocation(playView)[1];
                    int itemHeight = playView.getHeight();
                    int itemBottom = itemTop + itemHeight;
                    if (dy > 0) {  //向下滚动
                        // Down-scroll test: the row's top sits above the list top by more than
                        // half the row height; with the list top at 200, row top at -150 and
                        // height 600, the gap is 350, more than 300, so the video pauses.
                        if (recycleTop > itemTop && (recycleTop - itemTop) > (itemHeight * 1f / 2f)  //当recycleview上边线在 item上边线下面，并且item还有1/2是在recycleview 上边线之上，则开始切换
                        ) {
                            if (mList.get(position_focus_play).getPost() != null) {
                                mList.get(position_focus_play).getPost().setState(1); //暂停
                            }
                            focusPageAdapter.notifyItemChanged(position_focus_play);
                            // Tells the idle handler to move forward.
                            looperFocusFlag = 2;
                        }
                    } else if (dy < 0) { //向上滚动
                        // Up-scroll test: the row's bottom sits below the list bottom by more than
                        // half the row height.
                        if (itemBottom > recycleBottom &&
                                (itemBottom - recycleBottom) > (itemHeight * 1f / 2f)
                        ) {
                            if (mList.get(position_focus_play).getPost() != null) {
                                mList.get(position_focus_play).getPost().setState(1); //暂停
                            }
                            focusPageAdapter.notifyItemChanged(position_focus_play);
                            // Tells the idle handler to move backward.
                            looperFocusFlag = 1;
                        }
                    }
                }
            }
        });

        // Adapter callbacks: onVodPlay reports a play event for a row, and onItemClick a tap on a
        // recommended user in the header.
        focusPageAdapter.setListener(new FocusPageAdapter.OnItemClickListener() {
            @Override
            public void onVodPlay(TXVodPlayer vodPlayer, int pos) {
                // Only states 0 and 1 are changed here; for any other state the row is only
                // redrawn.
                switch (mList.get(pos).getPost().getState()) {
                    // A row in state 0 moves to state 2.
                    case 0:
                        mList.get(pos).getPost().setState(2);
                        break;
                    case 1:
                        // A row in state 1 becomes the current video: the previous current row, if
                        // it has a post, is set to 1, then this row is set to 0.
                        if (position_focus_play != -1 && mList.get(position_focus_play).getPost() != null) {
                            mList.get(position_focus_play).getPost().setState(1); //停止播放上一个
                        }
                        position_focus_play = pos;
                        mList.get(pos).getPost().setState(0); //播放
                        break;
                }
                // Only the reported row is redrawn; the previous current row keeps its new state
                // until it is redrawn.
                focusPageAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the recommended list, not mList.
                mPresenter.attentionUser(true,listRecommend.get(position).getUser_id());

            }
        });
    }

    /**
     * Final step of the load chain and of load-more; page 1 rebuilds the list with a fresh header,
     * and later pages append.
     */
    @Override
    public void onGetAttentionPostsList(List<PostsListEntity> list) {
        mLvFocusSrl.finishLoadMore();
        mLvFocusSrl.finishRefresh();
        // Page 1 clears mList and adds a new header item built from the current banner and
        // recommend lists, so the header always reflects the latest chain.
        if (page == 1) {
            mList.clear();
            FocusHeaderEntity focusHeaderEntity = new FocusHeaderEntity();
            focusHeaderEntity.setBanners(listBanner);
            focusHeaderEntity.setRecommends(listRecommend);
            FocusItemEntity item = new FocusItemEntity();
            item.setHeader(focusHeaderEntity);
            mList.add(item);

            position_focus_play = 0;  //自动播放视频的序号
        } else if (mList == null || mList.size() == 0) {
            // A later page with no rows already loaded is dropped, and the page counter is stepped
            // back.
            page--;
            return;
        }
        // Each post gets its own item wrapper with a post and no header.
        for (int i = 0; i < list.size(); i++) {
            FocusItemEntity focusItem = new FocusItemEntity();
            focusItem.setPost(list.get(i));
            mList.add(focusItem);
        }
        // A full redraw is used because rows may have been cleared and added.
        focusPageAdapter.notifyDataSetChanged();
        //开始播放 第一个视频
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 200 ms, and only if page is still 1, the first post at index 1 starts if
                // it is a real post, which gives the rows time to bind first.
                if (page == 1 && mList.size() > 1) {
                    if (mList.get(1).getPost() != null) {   // 0 是头部，第一个动态在 1
                        position_focus_play = 1;
                        mList.get(1).getPost().setState(0); //播放
                        focusPageAdapter.notifyItemChanged(1);
                    }
                }
            }
        }, 200);

    }

    @Override
    public void onGetAttentionPostsListError(String errorStr) {
        // Page is stepped back only after a load-more, so a failed first load stays on page 1.
        if (page > 1) {
            page--;
        }
        mLvFocusSrl.finishLoadMore();
        mLvFocusSrl.finishRefresh();
        // The current video index goes back to 0, the header row.
        position_focus_play = 0;  //自动播放视频的序号

    }

    @Override
    public void onGetRecommendUser(List<RecommendUserBean> list) {
        listRecommend.clear();
        listRecommend.addAll(list);
        // Uses the current page value, which the refresh and reload paths set to 1 before starting
        // the chain.
        mPresenter.getAttentionPostsList(true, page+"", lng, lat);

    }

    @Override
    public void onGetRecommendUserError(String errorStr) {
        // A failed recommend request empties the recommend list but still loads posts, so the page
        // shows with an empty recommend area.
        listRecommend.clear();
        mPresenter.getAttentionPostsList(true, page+"", lng, lat);
    }

    @Override
    public void onGetDataError(String errorStr) {
        // The error whose text equals the auth-failure message is not shown, since the 401/403
        // handler already dealt with it.
        if (!errorStr.equals("认证失败")) {
            showToast(errorStr);
        }

    }

    /**
     * Applies a successful like or unlike to the stored row and updates its icon and count in
     * place without a rebind.
     */
    @Override
    public void onLikePosts(String toastStr) {
        showToast(toastStr);
        // Toggles is_like between "0" and "1"; any value other than "0" counts as liked and
        // becomes "0".
        mList.get(selectFocusPosition).getPost().setIs_like(mList.get(selectFocusPosition).getPost().getIs_like().equals("0") ? "1" : "0");
        // The count must be a numeric string; with is_like now "1" and a count of "5" it becomes
        // 6, and with is_like now "0" it becomes 4.
        int likeNum = Integer.parseInt(mList.get(selectFocusPosition).getPost().getLike_num());
        if (mList.get(selectFocusPosition).getPost().getIs_like().equals("0")) {
            likeNum--;
        } else {
            likeNum++;
        }
        mList.get(selectFocusPosition).getPost().setLike_num(likeNum + "");
        // The views are read from the adapter by row and view id and changed directly, so the row
        // must still be on screen.
        ImageView imageView = (ImageView) focusPageAdapter.getViewByPosition(selectFocusPosition, R.id.dynamic_like);
        imageView.setImageResource(mList.get(selectFocusPosition).getPost().getIs_like().equals("0") ? R.mipmap.ic_dynamic_like : R.mipmap.ic_dynamic_like_red);
        TextView tv = (TextView) focusPageAdapter.getViewByPosition(selectFocusPosition, R.id.like_number);
        tv.setText(likeNum + "");
    }

    @Override
    public void onAttentionUser(String userId, String result) {
        // A result of "-1" is shown as unfollowed; any other value is shown as followed.
        if (result.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        // Reloads recommended users, which then reloads posts for the current page through the
        // chain.
        mPresenter.getRecommendUser(true);
    }

    @Override
    public void onAttentionUserError(String errorString) {
        showToast(errorString);
    }

    /**
     * Step one of the chain: stores banners, then asks for recommended users.
     */
    @Override
    public void onGetBanners(List<BannersEntity> list) {
        listBanner.clear();
        listBanner.addAll(list);
        mPresenter.getRecommendUser(true);

    }

    @Override
    public void onGetBannersError(String errorStr) {
        // A failed banner request empties the banner list and continues the chain.
        listBanner.clear();
        mPresenter.getRecommendUser(true);
    }


    /**
     * The new collect state is worked out from the message text: text containing the cancel phrase
     * sets 0, and any other text sets 1; the icon is then changed in place.
     */
    @Override
    public void onAddCollect(String toastStr) {
        showToast(toastStr);
        if (toastStr.contains("取消收藏")) {
            mList.get(selectFocusPosition).getPost().setIs_collect(0);
        } else {
            mList.get(selectFocusPosition).getPost().setIs_collect(1);
        }
        ImageView imageView = (ImageView) focusPageAdapter.getViewByPosition(selectFocusPosition, R.id.dynamic_collect);
        imageView.setImageResource(mList.get(selectFocusPosition).getPost().getIs_collect() == 0 ? R.mipmap.ic_dynamic_collect : R.mipmap.ic_dynamic_have_collect);
    }

    /**
     * Blacklist, unlike and delete responses all reload page 1 of posts only, and the header is
     * rebuilt from the banner and recommend lists already held.
     */
    @Override
    public void onAddBlacklist(String msg) {
        showToast(msg);
        page = 1;
        mPresenter.getAttentionPostsList(true, page+"", lng, lat);
    }

    @Override
    public void onDelBlacklist(String msg) {
        showToast(msg);
        page = 1;
        mPresenter.getAttentionPostsList(true, page+"", lng, lat);
    }

    @Override
    public void onUnlikePosts(String msg) {
        showToast(msg);
        page = 1;
        mPresenter.getAttentionPostsList(true, page+"", lng, lat);
    }

    @Override
    public void onDelPosts(String unusedParam, String msg) {
        showToast(msg);
        page = 1;
        mPresenter.getAttentionPostsList(true, page+"", lng, lat);
    }

    @Override
    public void onDelPostsError(String errorStr) {
        showToast(errorStr);
    }

    /**
     * 重新加载
     */
    public void upData() {
        // Called when the page is shown again; normally it restarts the full chain, but right
        // after a share it only clears the skip flag, so exactly one reload is skipped.
        if (is_Again_Refresh) {
            page = 1;
            mPresenter.getBanners(true, "2", "1");
        } else {
            is_Again_Refresh = true;
        }
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // Guards against calls before initView or before any data arrives; the current index must
        // still be inside the list.
        if (focusPageAdapter != null && mList != null && mList.size() != 0) {
            // The header row has no post, so with index 0 only a redraw happens.
            if (mList.get(position_focus_play).getPost() != null) {
                mList.get(position_focus_play).getPost().setState(1); //暂停
            }
            focusPageAdapter.notifyItemChanged(position_focus_play);
        }
    }

    /**
     * 停止视频
     */
    public void stopVideo() {
        // Marks the current row state 1 and redraws it, like pauseVideo.
        if (focusPageAdapter != null && mList != null && mList.size() != 0) {
            if (mList.get(position_focus_play).getPost() != null) {
                mList.get(position_focus_play).getPost().setState(1); //暂停
            }
            focusPageAdapter.notifyItemChanged(position_focus_play);
        }

    }


    /**
     * The share image is the post's first image, or an empty string when it has none.
     */
    private void showShare(String platformToShare, PostsListEntity mEntity) {
        String img = "";
        if (mEntity.getImgs() != null && mEntity.getImgs().size() != 0) {
            img = mEntity.getImgs().get(0);
        }
        // The title is the poster's name plus a fixed invitation text.
        String tit = "" + mEntity.getUser_name() + "发布了一条帖子，邀请您来看";

        ShareUtil.initShareUtil().showShare(mContext, platformToShare, mEntity.getDesc(),
                tit, img, "http://api.petapp.example/share/posts?id=" + mEntity.getId()
                , new ShareUtil.OnShareOkListener() {
                    @Override
                    public void ok() {
                        // The presenter is told about a share only when the share utility reports
                        // it succeeded.
                        mPresenter.shareSuccess(false, "1", mEntity.getId());
                    }
                });
    }

    /**
     * The delete menu for the user's own post; the host must be HomeActivity, whose mask is shown
     * while the menu is open and hidden on dismiss.
     */
    private void showMineMenu(View view, PostsListEntity postsListEntity) {
        ((HomeActivity) mContext).switchMask(true);
        List<String> menuList = new ArrayList<>();
        menuList.add("删除");
        Integer[] icons = new Integer[1];
        icons[0] = R.mipmap.ic_menu_delete;
        DialogManager.getInstance().showIconMenuDialog(mContext, icons, menuList, view, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int position) {
                switch (position) {
                    case 0://删除
                        // Deleting needs a second confirmation, and onDelPosts then reloads page
                        // 1.
                        DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否删除此帖子?", "该操作不能撤回"), new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.delPosts(true, postsListEntity.getId());
                            }

                            @Override
                            public void onDialogConfirmCancel() {

                            }
                        });
                        break;
                }
            }
        }).setOnDismissListener(() -> ((HomeActivity) mContext).switchMask(false));
    }


    /**
     * Builds a four-entry menu whose labels and icons flip with the post's follow, unlike and
     * blacklist state; the index of each entry stays fixed, which the switch below relies on.
     */
    public void showMenu(View view, PostsListEntity postsListEntity) {
        ((HomeActivity) mContext).switchMask(true);
        List<String> menuList = new ArrayList<>();
        // A relation of -1 offers follow; any other value offers unfollow.
        if (postsListEntity.getRelation() == -1) {
            menuList.add("关注");
        } else {
            menuList.add("取消关注");
        }
        // An is_unlike of "0" offers dislike; any other value offers like.
        if (postsListEntity.getIs_unlike().equals("0")) {
            menuList.add("不喜欢");
        } else {
            menuList.add("喜欢");
        }
        menuList.add("举报该帖");
        if (postsListEntity.getIs_black_list() == 0) {
            menuList.add("拉黑");
        } else {
            menuList.add("移出黑名单");
        }
        // The icon array holds one entry for each of the four menu entries above, in the same
        // order.
        Integer[] icons = new Integer[4];
        if (postsListEntity.getRelation() == -1) {
            icons[0] = R.mipmap.ic_menu_gz;
        } else {
            icons[0] = R.mipmap.ic_menu_qxgz;
        }
        if (postsListEntity.getIs_unlike().equals("0")) {
            icons[1] = R.mipmap.ic_menu_no_like;
        } else {
            icons[1] = R.mipmap.ic_menu_no_like;
        }
        icons[2] = R.mipmap.ic_menu_jb;
        if (postsListEntity.getIs_black_list() == 0) {
            icons[3] = R.mipmap.ic_menu_lh;
        } else {
            icons[3] = R.mipmap.ic_menu_ychmd;
        }
        DialogManager.getInstance().showIconMenuDialog(mContext, icons, menuList, view, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int position) {
                switch (position) {
                    // Follow and unfollow both call attentionUser; onAttentionUser reads the
                    // result to tell which happened.
                    case 0://关注
                        mPresenter.attentionUser(true, postsListEntity.getUser_id());
                        break;
                    case 1://不喜欢
                        mPresenter.unlikePosts(true, postsListEntity.getId());
                        break;
                    case 2://举报
                        Intent intent = new Intent(mContext, ReportCauseActivity.class).putExtra("type", "3").putExtra("type_id", postsListEntity.getId());
                        mContext.startActivity(intent);
                        break;
                    // Index 3 is the blacklist entry; the post's current flag decides between
                    // adding and removing.
                    default:
                        if (postsListEntity.getIs_black_list() == 0) {
                            mPresenter.addBlacklist(true, postsListEntity.getUser_id());
                        } else {
                            mPresenter.delBlacklist(true, postsListEntity.getUser_id());
                        }
                        break;
                }
            }
        }).setOnDismissListener(() -> ((HomeActivity) mContext).switchMask(false));
    }

    /**
     * 停止正在播放的视频
     */
    public void pauseplayback() {
        // Stops the adapter's player only if it exists and is playing; row states are not changed
        // here.
        if (focusPageAdapter != null && focusPageAdapter.getVodPlayer() != null) {
            if (focusPageAdapter.getVodPlayer().isPlaying()) {
                focusPageAdapter.getVodPlayer().stopPlay(true);

            }
        }
    }

    /**
     * After 200 ms, and only for a logged-in user, marks the current row to play and redraws it;
     * the current index must still be inside the list.
     */
    public void Replayplayback() {
        //重新播放
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (AppUserUtils.isLogIn(mContext)) {
                    if (mList.get(position_focus_play).getPost() != null) {
                        mList.get(position_focus_play).getPost().setState(0); //播放
                        focusPageAdapter.notifyItemChanged(position_focus_play);
                    }
                }
            }
        }, 200);
    }

    /**
     * Gives the host access to the adapter, for example to reach its player.
     */
    public FocusPageAdapter getFocusPageAdapter() {
        return focusPageAdapter;
    }
}
