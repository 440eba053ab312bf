/*
 * Shows a feed of posts with pull-to-refresh, paged loading, per-post actions and one auto-playing
 * video at a time. initView wires a HomeHotPresenter to this view and requests two banner lists;
 * the first banner result triggers the page-1 post request, and the HomeHotIView callbacks below
 * merge the results into mList and the adapter. Item taps record selectPosition, and the like and
 * collect callbacks later read it to know which row to update. A scroll listener hands playback
 * between rows by writing each item's state and position_play, while pauseVideo, stopVideo,
 * pauseplayback and Replayplayback let the host screen stop or resume the active video.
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
import com.base.lib.manager.imagepicker.utils.Utils;
import com.base.lib.model.BannersEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.download.DownFileUtils;
import com.base.lib.retrofit.download.FileDownCallback;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.MenuSelectView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.HomeHotPresenter;
import com.mivalio.app.presenter.view.HomeHotIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ScreenUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.activity.home.ReportCauseActivity;
import com.mivalio.app.view.adapter.HomeHotPageAdapter;
import com.mivalio.app.view.dialog.DialogSelectFolderView;
import com.mivalio.app.view.dialog.DialogUtil;
import com.mivalio.app.view.dialog.DownLoadProgressView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.rtmp.TXVodPlayer;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 *发现 页 视图
 */
public class HomeHotPageView extends BaseView implements HomeHotIView {
    private static final String TAG = "HomeHotPageView";
    /**
     * Created in initView, so it is null until the base view has inflated the layout and called
     * initView.
     */
    public HomeHotPresenter mPresenter;
    private SmartRefreshLayout mLvHotSrl;
    private RecyclerView mHotList;

    private List<PostsListEntity> mList;
    private LinearLayoutManager layoutManager;
    private HomeHotPageAdapter pageAdapter;
    /**
     * Page number sent to the server, starting at 1; load-more raises it before the request and
     * the error or empty-result paths lower it again.
     */
    private int page = 1;
    /**
     * Longitude and latitude are kept as strings and stay empty when no usable location fix
     * exists, so requests then carry empty coordinates.
     */
    private String lng = "";
    private String lat = "";
    /**
     * Index in mList of the row that owns playback; the scroll listener, the play callback and the
     * pause and resume methods all read and move it.
     */
    private int position_play = 0;//当前活动视频，
    /**
     * While false, onScrolled and the idle handler ignore scrolling; it is cleared during a manual
     * jump to a tapped video and set again 100 ms later.
     */
    private boolean isLooper = true;
    /**
     * Pending hand-off direction: 0 none, 1 set when dy < 0 paused the active row, 2 set when dy >
     * 0 paused it; the idle handler uses it once and then resets it to 0.
     */
    private int looperFlag = 0;
    private int thisPosition = -1;
    /**
     * Row of the most recent child tap; onLikePosts and onAddCollect apply their result to this
     * index, so another tap before the response arrives moves the update to that row.
     */
    private int selectPosition = 0;
    private boolean isRefresh = true;
    private boolean isPauseVideo = false;

    /**
     * Progress dialog for video downloads, made non-cancelable in initView so it closes only from
     * the download callbacks.
     */
    private CustomDialog dialog;
    private DownLoadProgressView downloadView;
    // 为 false 时跳过下一次刷新
    private boolean is_Again_Refresh = true;
    /**
     * Banner lists fill the two synthetic rows that onGetHotPostsList inserts into page 1; they
     * start empty until the presenter answers.
     */
    private List<BannersEntity> banners = new ArrayList<>();
    private List<BannersEntity> banners2 = new ArrayList<>();

    public HomeHotPageView(@NonNull Context context) {
        super(context);
    }

    public HomeHotPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHotPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_home_hot_page;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new HomeHotPresenter();
        mPresenter.setIView(this);
        // The hosting context must be an RxAppCompatActivity, or this cast throws
        // ClassCastException.
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;

        downloadView = new DownLoadProgressView(mContext);
        // Dialog size is 134 x 126 dp converted to pixels for the current screen density.
        dialog = new CustomDialog(mContext, downloadView, DensityUtil.dp2px(mContext, 134), DensityUtil.dp2px(mContext, 126), R.style.dialog);
        downloadView.setDialogData(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        mLvHotSrl = (SmartRefreshLayout) view.findViewById(R.id.lv_hot_srl);
        mHotList = (RecyclerView) view.findViewById(R.id.lv_hot);

        page = 1;
        lng = "";
        lat = "";
        // Coordinates are taken only when a fix exists and its type is neither a criteria error
        // nor a network error; otherwise both stay empty.
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            if (bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
                lng = bdLocation.getLongitude() + "";
                lat = bdLocation.getLatitude() + "";
            }
        }
        mList = new ArrayList<>();

        layoutManager = new LinearLayoutManager(mContext);
        SystemManager.configRecyclerView(mHotList, layoutManager);
        pageAdapter = new HomeHotPageAdapter(mList, mContext);
        // Stable ids let RecyclerView keep each row's view across notifyDataSetChanged, which this
        // class calls after every page load and mute toggle.
        pageAdapter.setHasStableIds(true);
        mHotList.setAdapter(pageAdapter);
        pageAdapter.bindToRecyclerView(mHotList);

        // Requests both banner lists; onGetBanners then issues the first post request, so the feed
        // loads only after the first banner list comes back.
        mPresenter.getBanners(true, "2", "3");
        mPresenter.getBanners2(true, "2", "4");
    }

    @Override
    protected void initEvent(View view) {
        mLvHotSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onGetDataError lowers it again if the
                // load fails while loading more.
                page++;
                mPresenter.getHotPostsList(false, page + "", lng, lat);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh re-reads the location and keeps the previous coordinates when the new
                // fix is missing or marked as an error.
                BDLocation bdLocation1 = MyApplication.getBdLocation();
                if (bdLocation1 != null) {
                    if (bdLocation1.getLocType() != BDLocation.TypeCriteriaException && bdLocation1.getLocType() != BDLocation.TypeNetWorkException) {
                        lng = bdLocation1.getLongitude() + "";
                        lat = bdLocation1.getLatitude() + "";
                    }
                }
                isRefresh = true;
                isPauseVideo = false;
                // upData may skip this reload once if a previous tap cleared is_Again_Refresh.
                upData();
            }
        });

        pageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Stored before the switch so the asynchronous like and collect callbacks, and the
                // delayed video jump, know which row was tapped.
                selectPosition = position;
                switch (view.getId()) {
                    case R.id.dynamic_menu://菜单弹框
                        // Logged-in users get the owner menu for their own posts and the
                        // follow/report menu for others; the post's user_id string is parsed with
                        // Integer.parseInt and compared with the logged-in id.
                        if (AppUserUtils.isLogIn(mContext)) {
                            UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
                            if(userInfo!=null){
                                if (userInfo.getUser_id() == Integer.parseInt(mList.get(position).getUser_id())) {
                                    showMineMenu(view, mList.get(position));
                                } else {
                                    showMenu(view, mList.get(position));
                                }
                            }else {
                                showMenu(view, mList.get(position));
                            }
                        } else {
                            mContext.startActivity(new Intent(mContext, LogInActivity.class));
                        }
                        break;
                    case R.id.dynamic_user:
                        is_Again_Refresh = false;
                        List<ShortVideoEntity> videoGridInfo = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getType() == 2) {
                                ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                                shortVideoEntity.setDesc(mList.get(i).getDesc());
                                shortVideoEntity.setId(mList.get(i).getId());
                                shortVideoEntity
                                        .setUser_avatar(mList.get(i)
                                                .getUser_avatar());
                                shortVideoEntity
                                        .setUser_id(mList.get(i).getUser_id());
                                shortVideoEntity
                                        .setUser_name(mList.get(i).getUser_name());
                                shortVideoEntity.setUuid(mList.get(i).getUuid());
                                shortVideoEntity
                                        .setVideo(mList.get(i).getVideo());
                                videoGridInfo.add(shortVideoEntity);
                            }
                        }
                        // Opens the author's profile with the post's user id, or the login screen
                        // with type 2 when the user is not logged in.
                        PostsListEntity item = (PostsListEntity) adapter.getItem(position);
                        if (AppUserUtils.isLogIn(mContext)) {
                            mContext.startActivity(new Intent(mContext, HomeHisActivity.class)
                                    .putExtra("userId", item.getUser_id()));
                        } else {
                            mContext.startActivity(new Intent(mContext, LogInActivity.class).putExtra("type", 2));
                        }
                        break;
                    case R.id.dynamic_like_page://点赞
                        if (AppUserUtils.isLogIn(mContext)) {
                            // Sends the current like flag, and onLikePosts flips it locally once
                            // the server answers.
                            mPresenter.likePosts(false, mList.get(position).getId(), mList.get(position).getIs_like());
                        } else {
                            mContext.startActivity(new Intent(mContext, LogInActivity.class));
                        }
                        break;
                    case R.id.dynamic_share:
                        is_Again_Refresh = false;
                        // The share dialog is opened with 4; the callback maps item indexes 0 to 6
                        // to the four platforms, link copy, video download and report.
                        DialogManager.getInstance().showShareDialog(mContext, 4, new ShareDialogView.ShareListener() {
                            @Override
                            public void onItem(int pos) {
                                switch (pos) {
                                    case 0://分享微信
                                        showShare(Wechat.NAME, mList.get(position));
                                        break;
                                    case 1://分享朋友圈
                                        showShare(WechatMoments.NAME, mList.get(position));
                                        break;
                                    case 2:
                                        //分享QQ
                                        showShare(QQ.NAME, mList.get(position));
                                        break;
                                    case 3:
                                        //分享新浪微博
                                        showShare(SinaWeibo.NAME, mList.get(position));
                                        break;
                                    case 4:
                                        //复制链接
                                        String ms = "http://api.petsite.example/share/posts?id=" + mList.get(position).getId();
                                        // The copied link is the post share address followed by
                                        // the post id.
                                        ShareUtil.initShareUtil().copy(getContext(), ms);
                                        break;
                                    case 5:
                                        // 下载视频
                                        if (mList.get(position).getType() == 2 && !TextUtils.isEmpty(mList.get(position).getVideo())) {
                                            // A post counts as a video only when its type is 2 and
                                            // its video URL is non-empty; other posts get a toast
                                            // instead of a download.
                                            String videoPath = FileConfig.VIDEO_DOWNLOAD_PATH;
                                            // Download target is VIDEO_DOWNLOAD_PATH +
                                            // "pet_video_" + current millis + ".mp4", for example
                                            // pet_video_1700000000000.mp4; it is final so the
                                            // callback can read it.
                                            final StringBuffer videoTarget = new StringBuffer();
                                            videoTarget.append(videoPath);
                                            videoTarget.append("pet_video_").append(System.currentTimeMillis());
                                            videoTarget.append(".mp4");
                                            DownFileUtils.download(mList.get(position).getVideo(), new File(videoTarget.toString()), new FileDownCallback() {
                                                @Override
                                                public void onStart() {
                                                    super.onStart();
                                                    // The dialog opens on start and is dismissed on both
                                                    // failure and completion, so it closes whichever way
                                                    // the download ends.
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
                                                    // On completion the file is moved into VIDEO_PATH
                                                    // under a fresh timestamp, so the final name can
                                                    // differ from the download name.
                                                    SystemManager.renameFile(mContext, videoTarget.toString(), FileConfig.VIDEO_PATH, "pet_video_" + System.currentTimeMillis() + ".mp4");
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else {
                                            showToast("该帖子不是视频贴");
                                        }
                                        break;
                                    case 6:
                                        // Reports are sent with type "3" and the post id as a
                                        // string in type_id.
                                        mContext.startActivity(new Intent(mContext, ReportCauseActivity.class)
                                                .putExtra("type", "3").putExtra("type_id", mList.get(position).getId() + ""));
                                        break;
                                }
                            }
                        });
                        break;
                    case R.id.dynamic_comment_page://跳转评论
                        is_Again_Refresh = false;
                        List<ShortVideoEntity> videoGridInfo2 = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getType() == 2) {
                                ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                                shortVideoEntity.setDesc(mList.get(i).getDesc());
                                shortVideoEntity.setId(mList.get(i).getId());
                                shortVideoEntity
                                        .setUser_avatar(mList.get(i)
                                                .getUser_avatar());
                                shortVideoEntity
                                        .setUser_id(mList.get(i).getUser_id());
                                shortVideoEntity
                                        .setUser_name(mList.get(i).getUser_name());
                                shortVideoEntity.setUuid(mList.get(i).getUuid());
                                shortVideoEntity
                                        .setVideo(mList.get(i).getVideo());
                                videoGridInfo2.add(shortVideoEntity);
                            }
                        }
                        // Opens the detail screen with openKey true and the list of all video
                        // posts (type 2) rebuilt from mList, so the detail screen receives the
                        // feed's videos along with the tapped post's id.
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("openKey", true)
                                .putExtra("dynamicId", mList.get(position).getId()).putExtra("videoGridInfo", (ArrayList) videoGridInfo2));
                        break;
                    case R.id.dynamic_root://跳转详情
                        is_Again_Refresh = false;
                        List<ShortVideoEntity> videoGridInfo3 = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getType() == 2) {
                                ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                                shortVideoEntity.setDesc(mList.get(i).getDesc());
                                shortVideoEntity.setId(mList.get(i).getId());
                                shortVideoEntity
                                        .setUser_avatar(mList.get(i)
                                                .getUser_avatar());
                                shortVideoEntity
                                        .setUser_id(mList.get(i).getUser_id());
                                shortVideoEntity
                                        .setUser_name(mList.get(i).getUser_name());
                                shortVideoEntity.setUuid(mList.get(i).getUuid());
                                shortVideoEntity
                                        .setVideo(mList.get(i).getVideo());
                                videoGridInfo3.add(shortVideoEntity);
                            }
                        }
                        // Same detail screen without openKey, passing the same rebuilt list of
                        // video posts.
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                .putExtra("dynamicId", mList.get(position).getId()).putExtra("videoGridInfo", (ArrayList) videoGridInfo3));
                        break;
                    case R.id.post_video_img:
                        //跳转至指定播放的视频
                        //播放指定的位置
                        Utils.smoothMoveToPosition(mHotList, selectPosition);
                        mList.get(position_play).setState(2);
                        pageAdapter.notifyItemChanged(position_play);
                        isLooper = false;
                        // After 100 ms the tapped row gets state 0 and becomes position_play; for
                        // example, with row 3 active and a tap on row 6, row 3 goes to 2, then row
                        // 6 goes to 0 and position_play becomes 6.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mList.get(selectPosition).setState(0);
                                pageAdapter.notifyItemChanged(selectPosition);
                                position_play = selectPosition;
                                looperFlag = 0;
                                isLooper = true;
                            }
                        }, 100);
                        break;
                    case R.id.dynamic_collect:
                        if (AppUserUtils.isLogIn(mContext)) {
                            // is_collect 0 means not yet collected: the user picks a folder first
                            // and addCollect sends it; any other value removes the collection
                            // directly.
                            if (mList.get(position).getIs_collect() == 0) {
                                DialogUtil.getInstance().showDialogSelectFolderDialog(mContext, new DialogSelectFolderView.DialogConfirmListener() {
                                    @Override
                                    public void onConfirm(String folderName) {
                                        mPresenter.addCollect(false, folderName, mList.get(position).getId());
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                mPresenter.delCollect(false, mList.get(position).getId());
                            }
                        } else {
                            mContext.startActivity(new Intent(mContext, LogInActivity.class));
                        }
                        break;
                    case R.id.video_mute://设置静音
                        // Mute is one flag on the adapter for all rows, so the whole list is
                        // rebound to apply it.
                        pageAdapter.setMute(!pageAdapter.isMute());
                        pageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        mHotList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Change animations are turned off on every scroll event so notifyItemChanged
                // rebinds a row without a cross-fade; the cast requires the list's animator to be
                // a DefaultItemAnimator.
                super.onScrollStateChanged(recyclerView, newState);
                ((DefaultItemAnimator) (recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

                if (newState != RecyclerView.SCROLL_STATE_IDLE || !isLooper)
                    return;   //不在停止状态或者未开启自动营播 不执行
                if (looperFlag == 0)
                    return;       //没有可循环的标志直接返回吧
                LinearLayoutManager layoutManager = (LinearLayoutManager) (recyclerView.getLayoutManager());
                int lastCompleteVisibleItemPosition;
                // The next row is chosen from the edge that the paused row left through, as
                // recorded in looperFlag.
                switch (looperFlag) {
                    case 1://向下滑动寻找循环目标
                        // With flag 1 (dy < 0), if the last visible row is still the paused one,
                        // play the row above it; otherwise play the row just above the last
                        // visible. For example, playing 5 with last visible 5 gives 4, and last
                        // visible 7 gives 6.
                        lastCompleteVisibleItemPosition = layoutManager.findLastVisibleItemPosition();//获取最后一个可见的item
                        if (lastCompleteVisibleItemPosition == position_play) {
                            position_play -= 1;
                        } else {
                            position_play = lastCompleteVisibleItemPosition - 1;
                        }
                        break;
                    case 2://向上滑动寻找循环目标
                        // With flag 2 (dy > 0), if the first visible row is still the paused one,
                        // play the row below it; otherwise play the row after the first visible.
                        // For example, playing 4 with first visible 4 gives 5, and first visible 6
                        // gives 7.
                        int firstCompleteVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//获取第一个可见的item

                        if (firstCompleteVisibleItemPosition == position_play) {
                            position_play += 1;
                        } else {
                            position_play = firstCompleteVisibleItemPosition + 1;
                        }
                        break;
                }
                // State 0 on the chosen row and a rebind let the adapter start it; clearing the
                // flag makes later idle events do nothing until another row is paused.
                mList.get(position_play).setState(0);
                pageAdapter.notifyItemChanged(position_play);
                looperFlag = 0;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Compares the active row's screen position with the list's bounds to pause it
                // once more than half of it has left the list.
                super.onScrolled(recyclerView, dx, dy);
                ((DefaultItemAnimator) (recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
                if (!isLooper)
                    return;//非循环模式 直接返回吧

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // When the active row is not attached (scrolled out and recycled),
                // findViewByPosition returns null and nothing is checked.
                View view = ((LinearLayoutManager) layoutManager).findViewByPosition(position_play);
                if (view == null)
                    return;
                // Both positions come from the same screen-coordinate helper, so the top and
                // bottom comparisons below use one coordinate space.
                int parentViewTop = ScreenUtils.getViewScreenLocation(mHotList)[1];//获取父容器顶部位置坐标
                int parentViewBottom = mHotList.getHeight() + parentViewTop;//获取父容器底部位置坐标
                int childViewTop = ScreenUtils.getViewScreenLocation(view)[1];
                int totalH = view.getHeight();
                int childBottomY = childViewTop + totalH;
                // Example: list top 100, row top -250, row height 600; 100 - (-250) = 350 exceeds
                // half of 300, so the row is paused (state 1) and looperFlag becomes 2.
                if (dy > 0) {//向上滑动
                    if (parentViewTop > childViewTop) {//当前子视图顶部在父容器外部 说明在往上滑动 且超过了一半就进行停止状态
                        float half = totalH * 1.0f / 2.0f;
                        if (parentViewTop - childViewTop > half) {//达到停止状态
                            mList.get(position_play).setState(1);
                            pageAdapter.notifyItemChanged(position_play);
                            looperFlag = 2;
                        }
                    }
                } else if (dy < 0) {//向下滑动
                    // Example: list bottom 1800, row bottom 2150, height 600; 350 exceeds 300, so
                    // the row is paused and looperFlag becomes 1.
                    if (childBottomY > parentViewBottom) {//当前回收底部在父容器外部 说明在往下滑动且超过了一半 就进行停止该position
                        float half = totalH * 1.0f / 2.0f;
                        if (childBottomY - parentViewBottom > half) {//达到停止状态
                            mList.get(position_play).setState(1);
                            pageAdapter.notifyItemChanged(position_play);
                            looperFlag = 1;
                        }
                    }
                }
            }
        });
        // The adapter reports each player start here; state 0 moves to 2, while a row in state 1
        // takes over playback and the previous active row is set back to 1.
        pageAdapter.setListener(new HomeHotPageAdapter.OnItemClickListener() {
            @Override
            public void onVodPlay(TXVodPlayer player, int position) {
                switch (mList.get(position).getState()) {

                    case 0:
                        mList.get(position).setState(2);
                        break;
                    case 1:
                        if (position_play != -1) {
                            mList.get(position_play).setState(1); // 恢复暂停的之前的视频状态
                        }
                        position_play = position;
                        mList.get(position_play).setState(0);
                        break;
                }
                // All rows are rebound so both the old and the new active rows reflect their new
                // states.
                pageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads page 1 unless a tap has cleared is_Again_Refresh, in which case this call only
     * re-arms the flag, so exactly one reload is skipped.
     */
    public void upData() {
        if (is_Again_Refresh) {
            page = 1;
            mPresenter.getHotPostsList(false, page + "", lng, lat);
        } else {
            is_Again_Refresh = true;
        }
    }

    /**
     * 页面离开页面，或者进入页面不显示暂停视频
     */
    public void pauseVideo() {
        // The flag is set even when the list is empty; the active row is marked paused only if the
        // adapter and list exist and hold items.
        isPauseVideo = true;
        if (pageAdapter != null && mList != null && mList.size() != 0) {
            mList.get(position_play).setState(1);
            pageAdapter.notifyItemChanged(position_play);
        }
    }

    /**
     * Lets the host set the pause flag directly; it also sets isRefresh to true.
     */
    public void setPauseVideo(boolean pauseVideo) {
        isPauseVideo = pauseVideo;
        isRefresh = true;
    }

    /**
     * Same row update as pauseVideo without touching isPauseVideo.
     */
    public void stopVideo() {
        if (pageAdapter != null && mList != null && mList.size() != 0) {
            mList.get(position_play).setState(1);
            pageAdapter.notifyItemChanged(position_play);
        }
    }

    /**
     * The host must be a HomeActivity: its mask is shown while the menu is open and hidden by the
     * dismiss listener; the only entry, delete, asks for confirmation before delPosts is sent.
     */
    private void showMineMenu(View view, final PostsListEntity entity) {
        ((HomeActivity) mContext).switchMask(true);
        List<String> names = new ArrayList<>();
        names.add("删除");
        Integer[] icons = {R.mipmap.ic_menu_delete};
        DialogManager.getInstance().showIconMenuDialog(mContext, icons, names, view, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int pos) {
                if (pos == 0) { // 删除
                    DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否删除此帖子?", "该操作不能撤回"), new DialogConfirmView.DialogConfirmListener() {
                        @Override
                        public void onDialogConfirmConfirm() {
                            mPresenter.delPosts(false, entity.getId());
                        }

                        @Override
                        public void onDialogConfirmCancel() {

                        }
                    });
                }
            }
        }).setOnDismissListener(() -> ((HomeActivity) mContext).switchMask(false));
    }

    /**
     * Builds four entries whose labels and icons depend on the post: follow or unfollow from
     * relation (-1 means not followed), dislike or like from is_unlike ("0" means not disliked),
     * report, and block or unblock from is_black_list; the host must be a HomeActivity for the
     * mask calls.
     */
    public void showMenu(View view, final PostsListEntity entity) {
        ((HomeActivity) mContext).switchMask(true);
        List<String> names = new ArrayList<>();
        if (entity.getRelation() == -1) {
            names.add("关注");
        } else {
            names.add("取消关注");
        }
        if (entity.getIs_unlike().equals("0")) {
            names.add("不喜欢");
        } else {
            names.add("喜欢");
        }
        names.add("举报该帖");
        if (entity.getIs_black_list() == 0) {
            names.add("拉黑");
        } else {
            names.add("移出黑名单");
        }
        // Icons are indexed in the same order as the labels, so the menu pairs names[i] with
        // icons[i].
        Integer[] icons = {R.mipmap.ic_menu_gz, R.mipmap.ic_menu_no_like, R.mipmap.ic_menu_jb, R.mipmap.ic_menu_lh};
        if (entity.getRelation() == -1) {
            icons[0] = R.mipmap.ic_menu_gz;
        } else {
            icons[0] = R.mipmap.ic_menu_qxgz;
        }

        if (entity.getIs_unlike().equals("0")) {
            icons[1] = R.mipmap.ic_menu_no_like;
        } else {
            icons[1] = R.mipmap.ic_menu_no_like;
        }
        icons[2] = R.mipmap.ic_menu_jb;
        if (entity.getIs_black_list() == 0) {
            icons[3] = R.mipmap.ic_menu_lh;
        } else {
            icons[3] = R.mipmap.ic_menu_ychmd;
        }
        DialogManager.getInstance().showIconMenuDialog(mContext, icons, names, view, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int pos) {
                if (pos == 0) {   // 关注
                    // Position 0 sends attentionUser for both follow and unfollow, and
                    // onAttentionUser reads the result to tell which happened.
                    mPresenter.attentionUser(false, entity.getUser_id());
                } else if (pos == 1) {  // 不喜欢
                    mPresenter.unlikePosts(false, entity.getId());
                } else if (pos == 2) { // 举报
                    mContext.startActivity(new Intent(mContext, ReportCauseActivity.class)
                            .putExtra("type", "3").putExtra("type_id", entity.getId()));
                } else { // 拉黑
                    // The block entry chooses add or delete from the same is_black_list value used
                    // for its label.
                    if (entity.getIs_black_list() == 0) {
                        mPresenter.addBlacklist(false, entity.getUser_id());
                    } else {
                        mPresenter.delBlacklist(false, entity.getUser_id());
                    }
                }
            }
        }).setOnDismissListener(() -> ((HomeActivity) mContext).switchMask(false));
    }

    /**
     * Left empty, so errors reported through this path show nothing.
     */
    @Override
    public void onError(String message) {
    }

    /**
     * Both refresh and load-more indicators are finished because either gesture may have started
     * this request.
     */
    @Override
    public void onGetHotPostsList(List<PostsListEntity> list) {
        mLvHotSrl.finishLoadMore();
        mLvHotSrl.finishRefresh();
        // Page 1 replaces the list; a later page is dropped and the page number rolled back if the
        // list is empty, so load-more never starts a list on its own.
        if (page == 1) {
            mList.clear();
        } else {
            if (mList == null || mList.size() == 0) {
                page--;
                return;
            }
        }
        mList.addAll(list);
        // Page 1 gets a type 7 banner row at index 0 and a type 8 banner row at index 2 when at
        // least two posts exist; for example, 5 posts give [banner, p0, banner2, p1, p2, p3, p4],
        // while 1 post gives [banner, p0].
        if (page == 1) {
            PostsListEntity postsListEntity = new PostsListEntity();
            PostsListEntity postsListEntity2 = new PostsListEntity();
            // Each synthetic row holds the banner list stored in the field when this merge runs,
            // so a banner list that arrives after page 1 is not shown until the next page-1 load.
            postsListEntity.setBanners(banners);
            postsListEntity.setType(7);
            postsListEntity2.setBanners2(banners2);
            postsListEntity2.setType(8);
            mList.add(0, postsListEntity);

            if (mList.size() > 2) {
                mList.add(2, postsListEntity2);
            }
        }
        pageAdapter.notifyDataSetChanged();

        // After 200 ms the first row is set to state 0 on page 1, which gives the adapter time to
        // bind the new rows before a state change is applied.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (page == 1 && mList.size() > 0) {
                    mList.get(0).setState(0);
                    pageAdapter.notifyItemChanged(0);
                }
            }
        }, 200);
    }

    /**
     * The page is rolled back only when a load-more was running and the page is above 1, so a
     * failed refresh keeps page 1.
     */
    @Override
    public void onGetDataError(String errorResult) {
        if (mLvHotSrl.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        mLvHotSrl.finishLoadMore();
        mLvHotSrl.finishRefresh();
        // Errors whose message is the authentication failure text are not shown as a toast; all
        // others are.
        if (!errorResult.equals("认证失败")) {
            showToast(errorResult);
        }
    }

    /**
     * Flips is_like between "0" and "1" and moves the count one step; for example, "0" with
     * like_num "12" becomes "1" and 13. like_num must be a numeric string for parseInt.
     */
    @Override
    public void onLikePosts(String result) {
        showToast(result);
        mList.get(selectPosition).setIs_like(mList.get(selectPosition).getIs_like().equals("0") ? "1" : "0");
        int likeNumber = Integer.parseInt(mList.get(selectPosition).getLike_num());
        if (mList.get(selectPosition).getIs_like().equals("0")) {
            likeNumber--;
        } else {
            likeNumber++;
        }
        // getViewByPosition returns null when the row is off screen; then only the data changes
        // and the row picks it up on its next bind.
        ImageView likeV = (ImageView) pageAdapter.getViewByPosition(selectPosition, R.id.dynamic_like);
        if (likeV != null) {
            likeV.setImageResource(mList.get(selectPosition).getIs_like().equals("0") ?
                    R.mipmap.ic_dynamic_like : R.mipmap.ic_dynamic_like_red);
        }
        TextView likeNum = (TextView) pageAdapter.getViewByPosition(selectPosition, R.id.like_number);
        if (likeNum != null) {
            likeNum.setText(likeNumber + "");
        }
        // The count is written back last, after the on-screen views have been updated from the
        // same value.
        mList.get(selectPosition).setLike_num(likeNumber + "");
    }

    /**
     * The new state comes from the server message: text containing the cancel-collection phrase
     * sets is_collect to 0, and any other text sets it to 1.
     */
    @Override
    public void onAddCollect(String result) {
        showToast(result);
        if (result.contains("取消收藏")) {
            mList.get(selectPosition).setIs_collect(0);
        } else {
            mList.get(selectPosition).setIs_collect(1);
        }
        ImageView collectV = (ImageView) pageAdapter.getViewByPosition(selectPosition, R.id.dynamic_collect);
        if (collectV != null) {
            collectV.setImageResource(mList.get(selectPosition).getIs_collect() == 0 ?
                    R.mipmap.ic_dynamic_collect : R.mipmap.ic_dynamic_have_collect);
        }
    }

    /**
     * Blocking changes which posts the server returns, so the feed reloads from page 1 instead of
     * patching rows.
     */
    @Override
    public void onAddBlacklist(String result) {
        showToast(result);
        isRefresh = false;
        page = 1;
        mPresenter.getHotPostsList(false, page + "", lng, lat);
    }

    /**
     * Unblocking reloads page 1 for the same reason as blocking.
     */
    @Override
    public void onDelBlacklist(String result) {
        showToast(result);
        isRefresh = false;
        page = 1;
        mPresenter.getHotPostsList(false, page + "", lng, lat);
    }

    /**
     * A disliked post is removed by reloading page 1 rather than deleting the row locally.
     */
    @Override
    public void onUnlikePosts(String result) {
        showToast(result);
        isRefresh = false;
        page = 1;
        mPresenter.getHotPostsList(false, page + "", lng, lat);
    }

    /**
     * A result of "-1" means the user is now unfollowed; any other value is reported as a follow,
     * and page 1 is reloaded so the menu labels match the new relation.
     */
    @Override
    public void onAttentionUser(String result) {
        if (result.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        isRefresh = false;
        page = 1;
        mPresenter.getHotPostsList(false, page + "", lng, lat);
    }

    /**
     * Authentication failures are not shown as a toast; all other follow errors are.
     */
    @Override
    public void onAttentionUserError(String result) {
        if (!result.equals("认证失败")) {
            showToast(result);
        }
    }

    /**
     * The server message is shown and the feed reloads from page 1, so the deleted post
     * disappears.
     */
    @Override
    public void onDelPosts(String result, String message) {
        showToast(message);
        isRefresh = false;
        page = 1;
        mPresenter.getHotPostsList(false, page + "", lng, lat);
    }

    /**
     * As with follow errors, authentication failures are not shown as a toast.
     */
    @Override
    public void onDelPostsError(String result) {
        if (!result.equals("认证失败")) {
            showToast(result);
        }
    }

    /**
     * Nothing happens in the view after the server records a share.
     */
    @Override
    public void shareSuccess(NullEntity result) {
    }

    /**
     * Shares the first image, or an empty string when the post has none, with the post text or a
     * default line when the text is empty; the title names the author, and a completed share is
     * reported to the server with "1" and the post id.
     */
    private void showShare(String platformXXX, PostsListEntity mEntity) {
        String url;
        if (mEntity.getImgs() == null || mEntity.getImgs().size() == 0) {
            url = "";
        } else {
            url = mEntity.getImgs().get(0);
        }
        ShareUtil
                .initShareUtil()
                .showShare(
                        mContext,
                        platformXXX,
                        TextUtils.isEmpty(mEntity.getDesc()) ? "它福，宠物生活社区APP！铲屎官们我在这里等你！" : mEntity.getDesc(),
                        mEntity.getUser_name() + "发布了一条帖子，邀请您来看",
                        url,
                        "http://api.petsite.example/share/posts?id=" + mEntity.getId(),
                        new ShareUtil.OnShareOkListener() {

                            @Override
                            public void ok() {
                                mPresenter.shareSuccess(false, "1", mEntity.getId());
                            }

                        });
    }

    /**
     * Stops the adapter's player only while it is playing; the true argument clears the last frame
     * from the view.
     */
    public void pauseplayback() {
        if (null != pageAdapter && pageAdapter.getVodPlayer() != null) {
            if (pageAdapter.getVodPlayer().isPlaying()) {
                pageAdapter
                        .getVodPlayer()
                        .stopPlay(
                                true);// true代表清除最后一帧画面
            }
        }
    }

    /**
     * After 200 ms the active row is set to state 0 again to restart it; with an empty list the
     * player, if any, is stopped instead.
     */
    public void Replayplayback() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mList && mList.size() != 0) {
                    mList.get(position_play).setState(0);
                    pageAdapter.notifyItemChanged(position_play);
                } else {
                    if (null != pageAdapter.getVodPlayer())
                        pageAdapter.getVodPlayer().stopPlay(true);
                }
            }
        }, 200);
    }

    /**
     * Exposes the adapter so the host can reach its player.
     */
    public HomeHotPageAdapter getPageAdapter() {
        return pageAdapter;
    }

    /**
     * The first banner result triggers the post request for the current page; the list is stored
     * on the next line, and the page-1 merge in onGetHotPostsList reads this field when the posts
     * arrive.
     */
    @Override
    public void onGetBanners(List<BannersEntity> banners) {
        mPresenter.getHotPostsList(false, page + "", lng, lat);
        this.banners = banners;
    }

    /**
     * Only stored; it reaches the feed through the type 8 row built on the next page-1 load.
     */
    @Override
    public void onGetBanners2(List<BannersEntity> list) {
        banners2 = list;
    }
}
