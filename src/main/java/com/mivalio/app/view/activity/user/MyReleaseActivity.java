/*
 * Shows the signed-in user's own posts in a paged pull-to-refresh list and starts new posts from a
 * capture screen. loadData asks the presenter for page mPageNumber of mLimitNumber posts, and the
 * presenter answers through onGetPostsList, which replaces or appends mListData, recomputes date
 * tags with initTimeTag and toggles the empty-state header. Creating a post runs startVideoRecord,
 * then permission checks, then the recording screen; a video result goes through preprocessing and
 * the editor, image results go through a preview screen, and both end on the release screen. Each
 * hand-off works by assigning a static mCallBack on the next activity before starting it, so that
 * assignment must come first. mPageNumber is shared by the refresh, load-more, retry and restart
 * paths, which set it before calling loadData.
 */
package com.mivalio.app.view.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.PostsInfoEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.TimeUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.listener.EditImageCallBack;
import com.mivalio.app.presenter.MyReleasePresenter;
import com.mivalio.app.presenter.view.MyReleaseIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.VideoRecordActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.image.ImagePreStringActivity;
import com.mivalio.app.view.activity.release.ReleaseActivity;
import com.mivalio.app.view.adapter.MyReleaseAdapter;
import com.mivalio.app.view.duanshiping.TCVideoEditerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.video.JCameraView;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.ProcessKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.utils.DialogUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 我发布的
 */
@NBSInstrumented
public class MyReleaseActivity extends BaseMVPActivity<MyReleasePresenter> implements MyReleaseIView, MyReleaseAdapter.DetListener , AdapterView.OnItemClickListener {

    /**
     * Field required by the tracing instrumentation annotation; no code in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private ListView mReleaseListView;
    private MyReleaseAdapter mReleaseAdapter;
    /**
     * Posts in display order; replaced when page 1 arrives, appended for later pages, and edited
     * in place by deletion before notifyDataSetChanged.
     */
    private List<PostsInfoEntity> mListData;
    /**
     * mPageNumber is a 1-based page index; mLimitNumber is the page size, and a page shorter than
     * 20 means the server has no more posts.
     */
    private int mPageNumber = 1, mLimitNumber = 20;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Empty-state block inside the list header, made visible only while mListData is empty.
     */
    private RelativeLayout nullView;

    @Override
    protected void initPresenter() {
        // Giving the presenter this view is what routes its results back into the MyReleaseIView
        // callbacks below.
        mPresenter = new MyReleasePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "我发布的";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_release;
    }

    @Override
    protected void initView() {
        mReleaseListView = findViewById(R.id.lv_release);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);

        // Inflated without a parent; its inner block's height is then set to screen height minus
        // 140dp so the empty state fills the area below the toolbar, e.g. a 2000px screen at
        // density 3 leaves 2000 - 420 = 1580px.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_null_hear,null);

        nullView = headerView.findViewById(R.id.null_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nullView.getLayoutParams();
        layoutParams.height = DensityUtil.getScreenHeight(mContext)  - DensityUtil.dp2px(mContext,140.0F);

        // The header takes list position 0, so every post's position is shifted by one, which
        // onItemClick undoes with getHeaderViewsCount.
        mReleaseListView.addHeaderView(headerView);

        // Inflated with attachToRoot false so the toolbar can place the button itself; tapping it
        // opens the drafts screen.
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        textView.setText("草稿箱");
        mToolbarView.addRightPage(textView, v -> {
            startActivity(new Intent(mContext, MyDraftsActivity.class));
        });


        // First page, loaded without the loading indicator.
        loadData(false);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.add_release).setOnClickListener(v -> {
            startVideoRecord();
        });

        // Resetting to page 1 makes onGetPostsList replace the list instead of appending.
        mSmartRefreshLayout.setOnRefreshListener(v -> {
            mPageNumber = 1;
            loadData(false);
        });

        // Incrementing first means the response is treated as a later page and appended.
        mSmartRefreshLayout.setOnLoadMoreListener(v -> {
            mPageNumber++;
            loadData(false);
        });

        mReleaseListView.setOnItemClickListener(this);
    }

    /**
     * Action codes for checkPermission(int); this class passes only VIDEO_RECORD.
     */
    private static String TAG = "MyReleaseActivity";
    protected final static int CAPTURE = 1;
    protected final static int AUDIO_RECORD = 2;
    protected final static int VIDEO_RECORD = 3;
    protected final static int SEND_PHOTO = 4;
    protected final static int SEND_FILE = 5;

    /**
     * 跳转录制
     */
    protected void startVideoRecord() {
        TUIKitLog.i(TAG, "startVideoRecord");
        // On a missing permission the checker has already shown the settings dialog, so nothing
        // else is done here.
        if (!checkPermission(VIDEO_RECORD)) {
            TUIKitLog.i(TAG, "startVideoRecord checkPermission failed");
            return;
        }
        Intent intent = new Intent(mContext, VideoRecordActivity.class);
        int videoRecordType = JCameraView.BUTTON_STATE_BOTH;
        intent.putExtra("camera_type", videoRecordType);
        // Static callback read by the recorder after it is started; it tells the result type apart
        // by trying casts in turn.
        VideoRecordActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {


                // An Intent result is a recorded video whose file path sits under
                // "camera_video_path"; a failed cast falls through to the image branches.
                try {
                    Intent data1 = (Intent) data;
                    String path = data1.getStringExtra("camera_video_path");
                    loadVideoInfo(path);
                }catch (Exception e){
                    try {
                        // Second shape: a list of picked media; if it is null nothing is opened.
                        List<LocalMedia> list = (List<LocalMedia>) data;
                        List<String> mImageList = new ArrayList<>();
                        if (list != null){
                            for (int i = 0 ; i < list.size() ; i++){
                                // Prefers the real file path and falls back to getPath when it is
                                // null.
                                if (list.get(i).getRealPath() != null){
                                    mImageList.add(list.get(i).getRealPath());
                                }else{
                                    mImageList.add(list.get(i).getPath());
                                }
                            }

                            // After the preview screen returns the edited list, RecordFinish is
                            // posted (tag and payload are the same string) and the release screen
                            // gets the images under "imageList".
                            ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                                @Override
                                public void onSuccess(List<String> mNewImageList) {
                                    EventBus.getDefault().post("RecordFinish", "RecordFinish");
                                    mContext.startActivity(new Intent(mContext, ReleaseActivity.class).putExtra("imageList", (Serializable) mNewImageList));
                                }

                                @Override
                                public void onError(String error) {

                                }
                            };

                            mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class)
                                    .putExtra("mImageList",(Serializable)mImageList));
                        }
                    }catch (Exception e2){
                        // Last fallback: the result's string form is used as a single image path.
                        String ss = data.toString();

                        List<String> mImageList = new ArrayList<>();
                        mImageList.add(ss);

                        ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                            @Override
                            public void onSuccess(List<String> mNewImageList) {
                                EventBus.getDefault().post("RecordFinish", "RecordFinish");
                                mContext.startActivity(new Intent(mContext, ReleaseActivity.class).putExtra("imageList", (Serializable) mNewImageList));
                            }

                            @Override
                            public void onError(String error) {

                            }
                        };

                        mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class)
                                .putExtra("mImageList",(Serializable)mImageList));
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        };
        startActivity(intent);
    }

    private AlertDialog mPermissionDialog;

    /**
     * Only called from the dialog's own buttons, so mPermissionDialog is already built here.
     */
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    /**
     * Storage write and read are checked first for every action; SEND_FILE and SEND_PHOTO need
     * nothing more, CAPTURE adds camera, AUDIO_RECORD adds microphone, VIDEO_RECORD adds both, and
     * any other code passes on storage alone. Checking stops at the first missing permission.
     */
    protected boolean checkPermission(int action) {
        if (!checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        if (!checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return false;
        }
        if (action == SEND_FILE || action == SEND_PHOTO) {
            return true;
        }
        if (action == CAPTURE) {
            if (!checkPermission(mContext, Manifest.permission.CAMERA)) {
                return false;
            }
        } else if (action == AUDIO_RECORD) {
            if (!checkPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                return false;
            }
        } else if (action == VIDEO_RECORD) {
            if (!checkPermission(mContext, Manifest.permission.CAMERA)) {
                return false;
            }
            if (!checkPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the file's metadata; with none, an error dialog is shown and processing never starts.
     */
    private void loadVideoInfo(String path) {
        TXVideoEditConstants.TXVideoInfo mVideoInfo;
        TXVideoInfoReader mTXVideoInfoReader = TXVideoInfoReader.getInstance(UGCKit.getAppContext());
        mVideoInfo = mTXVideoInfoReader.getVideoFileInfo(path);
        if (mVideoInfo == null) {
            DialogUtil.showDialog(UGCKitImpl.getAppContext(), getResources().getString(R.string.tc_video_preprocess_activity_edit_failed),
                    getResources().getString(R.string.ugckit_does_not_support_android_version_below_4_3), null);
            return;
        }
        // Sets up the shared editor singleton with this file and a cut range covering its whole
        // duration, from 0 to mVideoInfo.duration.
        VideoEditerSDK.getInstance().initSDK();
        VideoEditerSDK.getInstance().getEditer().setVideoPath(path);
        VideoEditerSDK.getInstance().setTXVideoInfo(mVideoInfo);
        VideoEditerSDK.getInstance().setCutterStartTime(0, mVideoInfo.duration);

        // The listener is registered before startProcess so no progress or completion event is
        // missed.
        ProcessKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
            @Override
            public void onUIProgress(float progress) {
                // Posted on every progress update, not just once.
                EventBus.getDefault().post("ShowDialog", "ShowDialog");
            }

            @Override
            public void onUIComplete(int errorCode, String descMsg) {
                EventBus.getDefault().post("DismissDialog", "DismissDialog");

                UGCKitResult result = new UGCKitResult();
                result.errorCode = errorCode;
                result.descMsg = descMsg;

                // Only error code 0 opens the editor; any other code closes the dialog and stops
                // there.
                if (errorCode == 0) {
                    startEditActivity(path);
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

    /**
     * Posts RecordFinish, then opens the editor; its static callback forwards the edited file path
     * to the release screen under the same key.
     */
    private void startEditActivity(String videoPath){
        EventBus.getDefault().post("RecordFinish", "RecordFinish");

        Intent intent = new Intent(mContext, TCVideoEditerActivity.class);
        intent.putExtra("key_video_editer_path", videoPath);

        TCVideoEditerActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The editor's success data is expected to be an Intent carrying the edited path.
                Intent data1 = (Intent) data;
                mContext.startActivity(new Intent(mContext, ReleaseActivity.class)
                        .putExtra("key_video_editer_path", data1.getStringExtra("key_video_editer_path")));
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {

            }
        };
        mContext.startActivity(intent);
    }

    protected boolean checkPermission(Context context, String permission) {
        TUIKitLog.i(TAG, "checkPermission permission:" + permission + "|sdk:" + Build.VERSION.SDK_INT);
        // Runtime grants exist only from API 23 (M); below that the permission is granted at
        // install, so true is returned. No request is made: a denied permission only shows the
        // dialog that points to settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
            return false;
        }
        return true;
    }

    private void showPermissionDialog() {
        // Built once, then reused on later denials.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(mContext)
                    .setMessage("使用该功能，需要开启权限，鉴于您禁用相关权限，请手动设置开启权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // A "package:" URI opens this app's own details page in system
                            // settings, where the user can grant the permission.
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

    @Override
    public void onGetPostsList(List<PostsInfoEntity> list) {
        // A missing adapter or page 1 means a fresh list, so a new adapter is built; later pages
        // are appended and tags are recomputed over the whole list.
        if (mReleaseAdapter == null || mPageNumber == 1){
            mListData = list;
            initTimeTag();

            mReleaseAdapter = new MyReleaseAdapter(mContext, mListData, this);
            mReleaseListView.setAdapter(mReleaseAdapter);

            // Example: a first page of 20 keeps load-more enabled, while 7 marks the end.
            finishRefresh(list.size());
        }else{
            mListData.addAll(list);
            isLoadNotData(list.size());
            initTimeTag();
            mReleaseAdapter.notifyDataSetChanged();
        }

        // The header stays in the list either way; only its empty-state block is hidden.
        if (mListData == null || mListData.size() == 0){
            nullView.setVisibility(View.VISIBLE);
        }else{
            nullView.setVisibility(View.GONE);
        }
        loadSucceed();
    }

    @Override
    public void onGetPostsListError(String error) {
        // Retry starts again from page 1 and shows the loading indicator.
        loadError(() -> {
            mPageNumber = 1;
            loadData(true);
        });
    }

    @Override
    public void onDelPosts(String id, String content) {
        showToast(content);

        // Removes every post with that id through the iterator, which avoids a
        // ConcurrentModificationException while looping.
        Iterator<PostsInfoEntity> it = mListData.iterator();
        while (it.hasNext()) {
            PostsInfoEntity x = it.next();
            if (x.getId().equals(id)) {
                it.remove();
            }
        }

        mReleaseAdapter.notifyDataSetChanged();

    }

    @Override
    public void onToDetails(String id) {

    }

    @Override
    public void onDelPostsError(String error) {
        showToast(error);
    }

    @Override
    public void onDetRelease(String id) {
        // Deletion is asked of the presenter; its reply arrives in onDelPosts or onDelPostsError.
        mPresenter.delPosts(true,id);
    }

    /**
     * Uses the current mPageNumber, so callers set the page before calling.
     */
    public void loadData(boolean isShowLoading){
        mPresenter.getPostsList(isShowLoading,mPageNumber,mLimitNumber);
    }

    /**
     * 完成刷新
     */
    public void finishRefresh(int dataSize) {
        // A short page disables further loading; a full page calls resetNoMoreData so load-more
        // works again after an earlier end-of-data.
        mSmartRefreshLayout.finishRefresh();
        if (dataSize < mLimitNumber) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.resetNoMoreData();
        }

    }

    /**
     * 加载是否无数据
     */
    public void isLoadNotData(int dataSize) {
        // Example with page size 20: 20 results end the load normally, 5 mark no more data.
        if (dataSize < mLimitNumber) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Parses each created_at as "yyyy-MM-dd HH:mm:ss", reformats it as "yyyy-M-dd" and splits it
     * into year, month and day, so the month has no leading zero (7) while the day keeps two
     * digits (07). The first post in list order from each year other than the current one gets
     * that year as its tag, and the first post dated today gets "今天"; other posts get no tag.
     * timeStr gathers the tags already given, and indexOf on it prevents a second tag.
     */
    public void initTimeTag(){
        String timeStr = "";
        for (int i = 0 ; i < mListData.size() ; i++){
            PostsInfoEntity model = mListData.get(i);

            String s = TimeUtils.formTime("yyyy-M-dd", TimeUtils.timeToDate("yyyy-MM-dd HH:mm:ss", model.getCreated_at()).getTime());
            // Today's date is recomputed on every pass and compared in the same format as s.
            String today = TimeUtils.formTime("yyyy-M-dd", new Date().getTime());

            String year = s.split("-")[0];
            String todayYear = today.split("-")[0];
            model.setMonth(s.split("-")[1]);
            model.setDay(s.split("-")[2]);

            if (!year.equals(todayYear)){
                if (timeStr.indexOf(year) == -1){
                    model.setTimeTag(year);
                    timeStr += model.getTimeTag();
                }
            }

            if (s.equals(today)){
                if (timeStr.indexOf("今天") == -1){
                    model.setTimeTag("今天");
                    timeStr += model.getTimeTag();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Enter and exit instrumentation calls bracket the handler's body.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);

        // Collects every type "2" post as a short-video entry; avatar and name come from the
        // signed-in user because every post on this screen is that user's own.
        List<ShortVideoEntity> mGvListTemp = new ArrayList<>();
        for (int i = 0 ; i < mListData.size() ; i++){
            if (mListData.get(i).getType().equals("2")){
                ShortVideoEntity model = new ShortVideoEntity();
                model.setDesc(mListData.get(i).getDesc());
                model.setId(mListData.get(i).getId());
                model.setUser_avatar(AppUserUtils.getUserInfo(mContext).getAvatar());
                model.setUser_id(mListData.get(i).getUser_id());
                model.setUser_name(AppUserUtils.getUserInfo(mContext).getName());
                model.setUuid(mListData.get(i).getUuid());
                model.setVideo(mListData.get(i).getVideo());

                mGvListTemp.add(model);
            }
        }

        // Example: position 3 with one header is post index 2.
        int mNewPosition = position - mReleaseListView.getHeaderViewsCount();
        // the empty-state header is not a post
        if (mNewPosition >= 0) {
            mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                    .putExtra("dynamicId", mListData.get(mNewPosition).getId())
                    .putExtra("videoGridInfo", (Serializable) mGvListTemp));
        }
        NBSActionInstrumentation.onItemClickExit();
    }


    @Override
    protected void onRestart() {
        // Coming back from another screen (release, edit, drafts) reloads page 1 so the list shows
        // the latest posts.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        mPageNumber = 1;
        loadData(false);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate so the time spent creating the activity is
        // measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
