/*
 * Shows the user's bean wallet screen: a header that fades in on scroll, the bean balance and
 * exchange rate, lucky-draw status, and four task lists. From those lists the user can claim
 * rewards or jump to the screen that completes a task. initView sizes the header and card from the
 * screen width, binds each RecyclerView to an adapter over a list field, then asks the presenter
 * for wallet, draw status, tasks and pets. Results come back through the MyBeansIView callbacks,
 * which refill those lists or texts in place. Some tasks start capture, chaining
 * VideoRecordActivity, video processing, the editor and ReleaseActivity through static callback
 * fields set just before each launch.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.RaffleBean;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.TaskEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.TextSpanModifyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.listener.EditImageCallBack;
import com.mivalio.app.presenter.MyBeansPersenter;
import com.mivalio.app.presenter.view.MyBeansIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.VideoRecordActivity;
import com.mivalio.app.view.activity.circle.CreateCircleActivity;
import com.mivalio.app.view.activity.image.ImagePreStringActivity;
import com.mivalio.app.view.activity.pets.EditPetsActivity;
import com.mivalio.app.view.activity.release.ReleaseActivity;
import com.mivalio.app.view.adapter.MyTaskAdapter;
import com.mivalio.app.view.duanshiping.TCVideoEditerActivity;
import com.mivalio.app.view.widget.ObservableScrollView;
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
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@NBSInstrumented
public class MyBeansActivity extends BaseMVPActivity<MyBeansPersenter> implements View.OnClickListener , MyBeansIView {
    private static String TAG = "MyBeansActivity";
    /**
     * CAPTURE through SEND_FILE name the kinds of action passed to checkPermission(int), which
     * picks the permissions to test from them; this class only passes VIDEO_RECORD.
     */
    protected static final int CAPTURE = 1;
    protected static final int AUDIO_RECORD = 2;
    protected static final int VIDEO_RECORD = 3;
    protected static final int SEND_PHOTO = 4;
    protected static final int SEND_FILE = 5;
    /**
     * Created on first denial and reused afterwards; doTask also reads whether it is showing to
     * decide whether to finish.
     */
    private AlertDialog mPermissionDialog;
    TextView mBeansNumber;
    TextView mBeansDes;
    View mTitleBg;
    /**
     * Header height in pixels, the scroll distance over which the title background goes from
     * transparent to opaque.
     */
    private int mTotalHeight;
    ObservableScrollView mScrollView;
    /**
     * Starts as the extra passed by the caller and is replaced by each onGetWalletInfo result.
     */
    private UserWalletEntity walletEntity;
    private TextView consume_tv,lucky_draw_num_tv;
    /**
     * Holds the server value of the integral_rate setting; deduction is 1000 divided by it, so
     * 1000 beans are worth deduction units of cash.
     */
    private String integral_rate="";
    private int deduction = 0;
    private RecyclerView mNoviceTask,mBasicTask,mRecommendedTask,mGrowthTask;//新手任务、基础任务、推荐任务、成长任务
    private MyTaskAdapter noviceTaskAdapter,basicTaskAdapter,recommendedTaskAdapter,growthTaskAdapter;
    private LinearLayout raffle_ticket_ll;
    /**
     * Alpha gained per scrolled pixel, 1 / mTotalHeight, so alpha reaches 1.0 exactly at the
     * header height.
     */
    private float mAlphaUnit;
    /**
     * The four lists are the adapters' own backing lists, so onGetTaskList must clear and refill
     * them rather than assign new lists, or the adapters would keep showing stale data.
     */
    private List<TaskEntity>noviceTask = new ArrayList<>();
    private List<TaskEntity>basicTask = new ArrayList<>();
    private List<TaskEntity>recommendedTask = new ArrayList<>();
    private List<TaskEntity>growthTask = new ArrayList<>();
    /**
     * Filled by onGetUserPets; doTask uses its first entry for the edit-pet task.
     */
    private List<PetEntity> mPetList = new ArrayList<>();
    @Override
    protected String initTitle() {
        // Turns off the immersive layout and returns no title, since the layout draws its own
        // title bar with title_bg and back.
        setImmersiveConfig(false);
        return null;
    }


    @Override
    protected void initView() {
        walletEntity = (UserWalletEntity) getIntent().getSerializableExtra("walletEntity");
        // Header height is screen width divided by 1.75; for a 1080 px wide screen that gives
        // 617.14, stored as 617.
        double dimensionRatio = DensityUtil.getScreenWidth(mContext) / 1.75;
        View top_bg_page = findViewById(R.id.top_bg_page);
        raffle_ticket_ll = findViewById(R.id.raffle_ticket_ll);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_bg_page.getLayoutParams();
        layoutParams.height = (int) (dimensionRatio);
        top_bg_page.setLayoutParams(layoutParams);


        //卡片样式 宽高
        double cardSize =  (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext,32)) / 2.2687224669603525 ;
        View top_card_page = findViewById(R.id.top_card_page);
        RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) top_card_page.getLayoutParams();
        cardLayoutParams.height = (int) (cardSize);
        // The top margin is half the card height, so the card starts halfway down its own height
        // from the top of its parent.
        cardLayoutParams.topMargin = (int) (cardSize/2f);
        top_card_page.setLayoutParams(cardLayoutParams);




        mTitleBg = findViewById(R.id.title_bg);
        mBeansNumber = (TextView) findViewById(R.id.beans_number);
        mBeansDes = (TextView) findViewById(R.id.beans_des);
        mScrollView = findViewById(R.id.scrollView);
        consume_tv = findViewById(R.id.consume_tv);
        lucky_draw_num_tv = findViewById(R.id.lucky_draw_num_tv);
        mTotalHeight = (int) (dimensionRatio);
        // With mTotalHeight 617 this is about 0.00162, so a scroll of 300 px gives alpha ≈ 0.486.
        mAlphaUnit = (float) (1.0 / mTotalHeight);

        mNoviceTask = findViewById(R.id.novice_task);
        mBasicTask = findViewById(R.id.basic_task);
        mRecommendedTask = findViewById(R.id.recommended_task);
        mGrowthTask = findViewById(R.id.growth_task);
        // Each task section gets its own vertical LinearLayoutManager; a layout manager cannot be
        // shared between RecyclerViews.
        SystemManager.configRecyclerView(mNoviceTask,new LinearLayoutManager(this));
        SystemManager.configRecyclerView(mBasicTask,new LinearLayoutManager(this));
        SystemManager.configRecyclerView(mRecommendedTask,new LinearLayoutManager(this));
        SystemManager.configRecyclerView(mGrowthTask,new LinearLayoutManager(this));
        noviceTaskAdapter = new MyTaskAdapter(noviceTask);
        basicTaskAdapter = new MyTaskAdapter(basicTask);
        recommendedTaskAdapter = new MyTaskAdapter(recommendedTask);
        growthTaskAdapter = new MyTaskAdapter(growthTask);
        mNoviceTask.setAdapter(noviceTaskAdapter);
        mBasicTask.setAdapter(basicTaskAdapter);
        mRecommendedTask.setAdapter(recommendedTaskAdapter);
        mGrowthTask.setAdapter(growthTaskAdapter);


        // The presenter must already exist here. The four requests are independent, and each
        // result arrives through its own callback (onGetWalletInfo, getLotteryDrawStatus,
        // onGetTaskList, onGetUserPets).
        mPresenter.getWalletInfo(true);
        mPresenter.getLotteryDrawStatus(false);
        mPresenter.getTaskList(true);
        mPresenter.getAllPets(true);
    }

    @Override
    protected void initEvent() {
        raffle_ticket_ll.setOnClickListener(this);
        findViewById(R.id.prize).setOnClickListener(this);
        findViewById(R.id.withdraw_now).setOnClickListener(this);
        // Alpha grows linearly with y up to mTotalHeight and stays 1.0 past it; at y = 0 the title
        // background is fully transparent.
        mScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            float alpha = 1.0f;
            if (y <= mTotalHeight) {
                alpha = mAlphaUnit * y;
            }
            mTitleBg.setAlpha(alpha);
        });

        findViewById(R.id.back).setOnClickListener(view->{
            finish();
        });

        // The same handler is repeated for all four sections. The red button claims the reward for
        // the task's id. The white button runs doTask unless task_status is 2. position indexes
        // the list backing this adapter, so it is valid only while that list is unchanged.
        noviceTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.task_status_red:
                        mPresenter.takeTaskReward(true,noviceTask.get(position).getId());
                        break;
                    case R.id.task_status_white:
                        if(noviceTask.get(position).getTask_status() != 2){
                            doTask(noviceTask.get(position));
                        }
                        break;
                }
            }
        });
        basicTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.task_status_red:
                        mPresenter.takeTaskReward(true,basicTask.get(position).getId());
                        break;
                    case R.id.task_status_white:
                        if(basicTask.get(position).getTask_status() != 2){
                            doTask(basicTask.get(position));
                        }
                        break;
                }
            }
        });
        recommendedTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.task_status_red:
                        mPresenter.takeTaskReward(true,recommendedTask.get(position).getId());
                        break;
                    case R.id.task_status_white:
                        if(recommendedTask.get(position).getTask_status() != 2){
                            doTask(recommendedTask.get(position));
                        }
                        break;
                }
            }
        });
        growthTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.task_status_red:
                        mPresenter.takeTaskReward(true,growthTask.get(position).getId());
                        break;
                    case R.id.task_status_white:
                        if(growthTask.get(position).getTask_status() != 2){
                            doTask(growthTask.get(position));
                        }
                        break;
                }
            }
        });

    }

    /**
     * Chooses the action by matching the task title against fixed server titles; a title not
     * listed here does nothing. Most branches finish this activity so the user lands on the target
     * screen. The pet-edit branch keeps it open, and the invite branch only shows a dialog.
     */
    private void doTask(TaskEntity taskEntity) {
        switch (taskEntity.getTitle()){
            case "邀请好友":
                // The dialog reports the chosen target as 0 to 4: four share platforms, and 4
                // copies the invite link to the clipboard. The link is rebuilt on each click from
                // the current user's uuid.
                DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int type) {
                        String url_user = "http://api.invite.example/share/register?invite_code="+ AppUserUtils.getUserInfo(mContext).getUuid();
                        switch (type){
                            case 0:
                                showShare(Wechat.NAME,url_user);
                                break;
                            case 1:
                                showShare(WechatMoments.NAME,url_user);
                                break;
                            case 2:
                                showShare(QQ.NAME,url_user);
                                break;
                            case 3:
                                showShare(SinaWeibo.NAME,url_user);
                                break;
                            case 4:
                                ShareUtil.initShareUtil().copy(mContext,url_user);
                                break;
                        }
                    }
                });
                break;
            case "添加宠物":
                startActivity(new Intent(mContext, EditPetsActivity.class).putExtra("type", 1));
                finish();
                break;
            case "发布优质原创内容":
                // When storage, camera or audio permission is missing, startVideoRecord shows the
                // permission dialog instead of recording. The activity is then kept open so that
                // dialog stays visible; otherwise it finishes.
                startVideoRecord();
                if (mPermissionDialog == null || !mPermissionDialog.isShowing()) {
                    finish();
                }
                break;
            case "浏览":
                // These five titles only post a ToHomePage event and close this screen; the
                // subscriber of that tag decides what to show.
                EventBus.getDefault().post("ToHomePage","ToHomePage");
                finish();
                break;
            case "关注":
                EventBus.getDefault().post("ToHomePage","ToHomePage");
                finish();
                break;
            case "转发":
                EventBus.getDefault().post("ToHomePage","ToHomePage");
                finish();
                break;
            case "点赞":
                EventBus.getDefault().post("ToHomePage","ToHomePage");
                finish();
                break;
            case "评论（10字以上）":
                EventBus.getDefault().post("ToHomePage","ToHomePage");
                finish();
                break;
            case "完善个人资料":
                startActivity(new Intent(mContext, UserInfoActivity.class));
                finish();
                break;
            case "创建圈子":
                startActivity(new Intent(mContext, CreateCircleActivity.class));
                finish();
                break;
            case "编辑宠物资料":
                // No pets means the pet editor opens in create mode (type 1); otherwise it edits
                // the first pet in type 0 with the pet passed as "info".
                if(mPetList == null || mPetList.size() == 0){
                    startActivity(new Intent(mContext, EditPetsActivity.class).putExtra("type", 1));
                }else{
                    mContext.startActivity(new Intent(mContext, EditPetsActivity.class).putExtra("type", 0).putExtra("info", mPetList.get(0)));
                }
                break;
        }
    }

    //开始视频录制
    protected void startVideoRecord() {
        TUIKitLog.i(TAG, "startVideoRecord");
        // Stops at the first missing permission; checkPermission has already shown the settings
        // dialog by then.
        if (!checkPermission(VIDEO_RECORD)) {
            TUIKitLog.i(TAG, "startVideoRecord checkPermission failed");
            return;
        }
        Intent intent = new Intent(mContext,VideoRecordActivity.class);
        intent.putExtra("camera_type", JCameraView.BUTTON_STATE_BOTH);
        // VideoRecordActivity reads this static field, so it must be set before startActivity. The
        // result may be an Intent carrying a video path, a list of picked media, or something
        // else. These are tried in that order, each catch moving on to the next form.
        VideoRecordActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                try{
                    Intent i = (Intent) data;
                    String videoPath = i.getStringExtra("camera_video_path");
                    loadVideoInfo(videoPath);

                }catch (Exception e){
                    try {
                        // Picked media become a list of real paths sent to the image preview. When
                        // the preview succeeds, RecordFinish is posted and ReleaseActivity opens
                        // with the edited images.
                        List<LocalMedia> dataLocal = (List<LocalMedia>) data;
                        List<String> imageList = new ArrayList<>();
                        if(dataLocal != null){
                            for (int i = 0; i < dataLocal.size(); i++) {
                                imageList.add(dataLocal.get(i).getRealPath());
                            }
                            ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                                @Override
                                public void onSuccess(List<String> imageList) {
                                    EventBus.getDefault().post("RecordFinish","RecordFinish");
                                    mContext.startActivity(new Intent(mContext, ReleaseActivity.class).putExtra("imageList", (Serializable) imageList));
                                }

                                @Override
                                public void onError(String errorInfo) {

                                }
                            };
                            mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class).putExtra("mImageList", (Serializable) imageList));
                        }

                    }catch (Exception e2){
                        // Last resort: data's string form is taken as a single image path and sent
                        // through the same preview and release flow.
                        List<String> imgList = new ArrayList<>();
                        imgList.add(data.toString());
                        ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                            @Override
                            public void onSuccess(List<String> imageList) {
                                EventBus.getDefault().post("RecordFinish","RecordFinish");
                                mContext.startActivity(new Intent(mContext, ReleaseActivity.class).putExtra("imageList", (Serializable) imageList));
                            }

                            @Override
                            public void onError(String errorInfo) {

                            }
                        };
                        mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class).putExtra("mImageList", (Serializable) imgList));

                    }
                }



            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        };
        startActivity(intent);
    }

    //加载视频信息
    private void loadVideoInfo(String videoPath) {
        //获取视频文件信息
        TXVideoInfoReader reader = TXVideoInfoReader.getInstance(UGCKit.getAppContext());
        // A null info means the file could not be read, so a failure dialog is shown and no
        // processing starts.
        TXVideoEditConstants.TXVideoInfo videoInfo = reader.getVideoFileInfo(videoPath);
        if (videoInfo == null) {
            DialogUtil.showDialog(UGCKitImpl.getAppContext(),getResources().getString(R.string.tc_video_preprocess_activity_edit_failed), getResources().getString(R.string.ugckit_does_not_support_android_version_below_4_3),null);
            return;
        }
        // The editor SDK is initialised and given the path, the file info and a cut range covering
        // the whole video (0 to duration) before processing starts.
        VideoEditerSDK.getInstance().initSDK();
        VideoEditerSDK.getInstance().getEditer().setVideoPath(videoPath);
        VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);
        VideoEditerSDK.getInstance().setCutterStartTime(0, videoInfo.duration);

        ProcessKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
            @Override
            public void onUIProgress(float progress) {
                // Posted on every progress update, so the subscriber of ShowDialog must tolerate
                // repeated calls.
                EventBus.getDefault().post("ShowDialog","ShowDialog");
            }

            @Override
            public void onUIComplete(int retCode, String retMsg) {
                EventBus.getDefault().post("DismissDialog","DismissDialog");
                UGCKitResult ugcKitResult = new UGCKitResult();
                ugcKitResult.errorCode = retCode;
                ugcKitResult.descMsg = retMsg;
                // Only a result code of 0 moves on to the editor; any other code just closes the
                // progress dialog.
                if (ugcKitResult.errorCode == 0) {
                    startEditActivity(videoPath);
                }
            }

            @Override
            public void onUICancel() {
                EventBus.getDefault().post("DismissDialog","DismissDialog");
                showToast("取消");
            }
        });
        ProcessKit.getInstance().startProcess();
    }

    private void startEditActivity(String videoPath) {
        // RecordFinish is posted before the editor opens so that subscribers of that tag can react
        // before the user continues.
        EventBus.getDefault().post("RecordFinish","RecordFinish");

        Intent intent = new Intent(mContext,TCVideoEditerActivity.class);
        intent.putExtra("key_video_editer_path", videoPath);
        // Set before launch because TCVideoEditerActivity reads this static field. On success the
        // edited path from the returned Intent is passed on to ReleaseActivity under the same key.
        TCVideoEditerActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent i = (Intent) data;
                mContext.startActivity(new Intent(mContext, ReleaseActivity.class).putExtra("key_video_editer_path", i.getStringExtra("key_video_editer_path")));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        };
        mContext.startActivity(intent);
    }

    //检测某个权限打开状态
    protected boolean checkPermission(Context context,String permission){
        TUIKitLog.i(TAG, "checkPermission permission:" + permission + "|sdk:" + Build.VERSION.SDK_INT);
        // Below Android M, permissions are granted at install time, so this returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A denied permission is not requested at runtime. The user is sent to the dialog that
            // leads to the app settings page, and false is returned.
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
                return false;
            }
        }
        return true;
    }

    //显示打开某个权限对话框
    private void showPermissionDialog(){
        // The dialog is built once and reused. Its positive button opens this app's details page
        // in system settings; both buttons cancel it first.
        if(mPermissionDialog == null){
            mPermissionDialog = new AlertDialog.Builder(mContext)
                    .setMessage("使用该功能，需要开启权限，鉴于您禁用相关权限，请手动设置开启权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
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

    //取消打开某个权限对话框
    private void cancelPermissionDialog(){
        mPermissionDialog.cancel();
    }

    //检测权限
    protected boolean checkPermission(int run) {
        // Storage write and read are required for every kind of action and are checked first. The
        // checks stop at the first denial, so at most one dialog is shown.
        boolean granted = checkPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(!granted){
            return false;
        }
        granted = checkPermission(mContext,Manifest.permission.READ_EXTERNAL_STORAGE);
        if(!granted){
            return false;
        }
        // File and photo sending need only storage. CAPTURE adds camera, AUDIO_RECORD adds
        // microphone, and VIDEO_RECORD needs both. Any other value returns true once storage is
        // granted.
        if(run == SEND_FILE || run == SEND_PHOTO){
            return true;
        }
        if(run == CAPTURE){
            return checkPermission(mContext,Manifest.permission.CAMERA);
        }else if(run == AUDIO_RECORD){
            return checkPermission(mContext,Manifest.permission.RECORD_AUDIO);
        }else if(run == VIDEO_RECORD){
            granted = checkPermission(mContext,Manifest.permission.CAMERA);
            if(!granted){
                return false;
            }
            granted = checkPermission(mContext,Manifest.permission.RECORD_AUDIO);
            if(!granted){
                return false;
            }
        }
        return true;
    }

    public void init() {
        // The text always ends with the two-character unit after a space. With walletEntity null
        // it stays "0 福豆" and no settings request is made.
        String beanNumber = "0 福豆";
        if(walletEntity != null){
            beanNumber = walletEntity.getBean() + " 福豆";
            // The exchange-rate text is filled only after wallet data exists, through
            // onInitSettingConfig.
            mPresenter.getSettings(true);
        }

        // Shrinks only the last two characters to 12 dp in sp. For "150 福豆" (length 6) the span is
        // 4 to 6, the unit after the number and space.
        TextSpanModifyUtils.modifyTextSize(mBeansNumber, beanNumber,DensityUtil.px2sp(mContext,DensityUtil.dp2px(mContext,12)), beanNumber.length() - 2, beanNumber.length());

    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch so every click is recorded.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.raffle_ticket_ll:
                startActivity(new Intent(mContext,RaffleTicketActivity.class));
                break;
            case R.id.prize:
                startActivity(new Intent(mContext,MyPrizeActivity.class));
                break;
            case R.id.withdraw_now:
                // The conversion screen is opened with type "3".
                startActivity(new Intent(mContext,PrizeConversionActivity.class).putExtra("type","3"));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_beans;
    }

    @Override
    protected void initPresenter() {
        // initView calls mPresenter right away, so the presenter must be created and bound to this
        // view before then.
        mPresenter = new MyBeansPersenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetWalletInfo(UserWalletEntity walletEntity) {
        this.walletEntity = walletEntity;
        // Each wallet result redraws the balance and, through init, asks again for settings to
        // refresh the rate text.
        init();
    }

    @Override
    public void onGetWalletInfoError(String message) {
        showToast(message);
    }

    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> settingConfigEntities) {
        for (int i = 0; i <settingConfigEntities.size() ; i++) {
            // integral_rate must be a nonzero integer string for the division to work. Integer
            // division truncates: a rate of 100 gives 10, and a rate of 300 gives 3.
            if(settingConfigEntities.get(i).getKey().equals("integral_rate")){
                integral_rate = settingConfigEntities.get(i).getVal();
                deduction = 1000 / (Integer.parseInt(integral_rate));
                mBeansDes.setText("1000福豆="+deduction+"元现金");
            }

        }
    }

    @Override
    public void getLotteryDrawStatus(RaffleBean raffleBean) {
        // Shows the beans each draw costs and the number of draws left, taken directly from the
        // RaffleBean.
        consume_tv.setText("每次消耗"+raffleBean.getBean()+"福豆");
        lucky_draw_num_tv.setText("当前还有"+raffleBean.getDraw_num()+"次翻牌机会");
    }

    @Override
    public void onGetTaskList(List<TaskEntity> taskList) {
        // Lists are cleared first so a reload does not duplicate rows; a null or empty result
        // leaves all four sections empty.
        noviceTask.clear();
        basicTask.clear();
        recommendedTask.clear();
        growthTask.clear();
        if(taskList != null && taskList.size() != 0){
            for (TaskEntity task : taskList) {
                // Type "1" to "4" fill the novice, basic, recommended and growth lists in that
                // order; tasks of any other type are dropped.
                switch (task.getType()){
                    case "1":
                        noviceTask.add(task);
                        break;
                    case "2":
                        basicTask.add(task);
                        break;
                    case "3":
                        recommendedTask.add(task);
                        break;
                    case "4":
                        growthTask.add(task);
                        break;
                }
            }
        }
        noviceTaskAdapter.notifyDataSetChanged();
        basicTaskAdapter.notifyDataSetChanged();
        recommendedTaskAdapter.notifyDataSetChanged();
        growthTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTakeTaskReward(String content) {
        showToast(content);
        // Claiming a reward changes both task status and balance, so both are fetched again.
        mPresenter.getTaskList(true);
        mPresenter.getWalletInfo(true);
    }

    @Override
    public void onGetDataError(String message) {
        showToast(message);
    }

    @Override
    public void onGetUserPets(List<PetEntity> pets) {
        // Replaces the list contents so doTask sees only the latest pets.
        mPetList.clear();
        mPetList.addAll(pets);
    }

    @Override
    public void onGetUserPetsError() {
        showToast("获取失败");
    }

    @Override
    public void shareSuccess(NullEntity data) {

    }

    @Override
    protected void onRestart() {
        // Wallet and pets are reloaded on return, because screens opened from here, such as the
        // pet editor, can change them.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        mPresenter.getWalletInfo(true);
        mPresenter.getAllPets(true);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Subscriber(tag = "UpDataTask")
    public void upDataTask(String success) {
        mPresenter.getTaskList(true);
    }

    private void showShare(String platform, String url) {
        // Shares the invite link with the app name as title, the user's name in the text and their
        // avatar as the image.
        ShareUtil.initShareUtil().showShareUser(mContext, platform, mContext.getString(R.string.app_name),
                AppUserUtils.getUserInfo(mContext).getName()+"邀请你加入它福", AppUserUtils.getUserInfo(mContext).getAvatar(), url,
                new ShareUtil.OnShareOkListener() {
                    @Override
                    public void ok() {
                        // After a successful share, the presenter reports it with code "11" and
                        // the current user id.
                        mPresenter.shareSuccess(false, "11", "" + AppUserUtils.getUserInfo(mContext).getUser_id());
                    }
                });
    }
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including the base class's
        // view setup, is timed.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The remaining lifecycle and key overrides only add instrumentation calls around the
        // super call and keep default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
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
    }}
