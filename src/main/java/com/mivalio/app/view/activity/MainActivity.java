/*
 * Showcases the base library on one screen: a select bar and three tag flow layouts whose labels
 * each pick an action in a click switch. The actions are version-update requests through
 * WelcomePresenter, remote image loading, a notification download, toasts and dialogs, an error
 * view with refresh, permission requests, image picking and a web page. Results return by three
 * routes: the presenter's onGetVersionUpdateSucceed/Error callbacks, onActivityResult for picked
 * images, and onRequestPermissionsResult for camera and storage grants. An image carousel built in
 * initEvent opens a full-screen viewer on tap, and lifecycle overrides report to NBS
 * instrumentation and MobclickAgent around the base class calls.
 */
package com.mivalio.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.config.FileConfig;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.DialogRemindView;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.PermissionManager;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.VersionEntity;
import com.base.lib.retrofit.download.NotificationDownloadUtils;
import com.base.lib.utils.ActionUtils;
import com.base.lib.view.ErrorView;
import com.base.lib.view.SelectBarView;
import com.base.lib.view.ViewPageCycleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.WelcomePresenter;
import com.mivalio.app.presenter.view.WelcomeView;
import com.mivalio.app.view.activity.image.ImageManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class MainActivity extends BaseMVPActivity<WelcomePresenter> implements WelcomeView {
    private String[] Permissions = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Request code passed to ImageManager.showCameraDialog and startScannerTask; onActivityResult
     * itself matches ImageManager.REQUEST_SELECT_IMAGES instead.
     */
    public static final int ACTION_REQUEST_EDITIMAGE = 9;
    @Override
    protected void initView() {
        //初始化标签
        initData();
    }

    /**
     * Each TagAdapter inflates item_menu per label and wires a click handler that switches on the
     * label text itself, so a case string must match its list entry exactly or the tap does
     * nothing.
     */
    private void initData() {
        //标签一
        SelectBarView selectBarView = findViewById(R.id.selectBarView);
        List<String> titleList = new ArrayList<>();
        titleList.add("美图");
        titleList.add("新闻");
        titleList.add("生活");
        titleList.add("生活");
        titleList.add("生活");
        // addItem takes the titles plus a callback that renders each entry into its TextView;
        // selection changes are received but ignored.
        selectBarView.addItem(titleList, new SelectBarView.InitDefaultItem<String>() {
            @Override
            public void onInitItem(TextView textView, String item) {
                textView.setText(item);
            }
            @Override
            public void onCheckedChange(int select, TextView textView) {

            }
        });

        //标签2
        TagFlowLayout tagFlowLayout1 = findViewById(R.id.tagFlowLayout1);
        List<String> networkList = new ArrayList<>();
        networkList.add("网络请求（显示加载）");
        networkList.add("网络请求（不显示加载）");
        networkList.add("加载网络图片");
        networkList.add("版本更新下载App");
        // Position is unused; the action is chosen from value, captured as final for the anonymous
        // listener.
        tagFlowLayout1.setAdapter(new TagAdapter<String>(networkList) {
            @Override
            public View getView(FlowLayout parent, int position, final String value) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
                final TextView textView = view.findViewById(R.id.tv_menu);
                textView.setText(value);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Enter and exit calls bracket the whole switch so the NBS instrumentation
                        // records one click event per tap, whichever case runs.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        switch (value) {
                            case "网络请求（显示加载）":
                                // Both network tags call the same presenter method and differ only
                                // in the flag, which their labels tie to whether loading is shown;
                                // the answer arrives in onGetVersionUpdateSucceed or
                                // onGetVersionUpdateError.
                                mPresenter.versionUpdate(true);
                                break;
                            case "网络请求（不显示加载）":
                                mPresenter.versionUpdate(false);
                                break;
                            case "加载网络图片":
                                // The image view only becomes clickable after this tag is tapped;
                                // each later tap reloads the URI and replaces the previous
                                // listener.
                                SimpleDraweeView simpleDraweeView = findViewById(R.id.my_image_view);
                                simpleDraweeView.setImageURI("http://img.example/20191008/20191008133938808497_uf.jpg");
                                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        // Passes the tapped view with the same URL, so the viewer
                                        // opens on the image just shown.
                                        AnimImageShowActivity.startImageActivity(MainActivity.this,simpleDraweeView,"http://img.example/20191008/20191008133938808497_uf.jpg");
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                break;
                            case "版本更新下载App":
                                ProgressBar progressBar = findViewById(R.id.pb_progress);
                                String saveFilePath = FileConfig.APP_PATH;
                                String downfileurl = "https://app.example:5002/cupboard/crm/app-release.apk";
                                // The instance is not kept, so whatever the download does has to
                                // be started from the constructor; the file goes under
                                // FileConfig.APP_PATH and the progress bar from this layout is
                                // passed in.
                                new NotificationDownloadUtils(mContext, downfileurl, saveFilePath,progressBar);
                                break;
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return view;
            }
        });

        //标签3
        TagFlowLayout tagFlowLayout2 = findViewById(R.id.tagFlowLayout2);
        List<String> dialogList = new ArrayList<>();
        dialogList.add("文本提示");
        dialogList.add("确认对话框");
        dialogList.add("提示对话框");
        dialogList.add("加载错误界面");
        tagFlowLayout2.setAdapter(new TagAdapter<String>(dialogList) {
            @Override
            public View getView(FlowLayout parent, int position, final String value) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
                final TextView textView = view.findViewById(R.id.tv_menu);
                textView.setText(value);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        switch (value) {
                            case "文本提示":
                                // Date.toString gives the current time, so each tap shows a
                                // visibly different message.
                                showToast(new Date().toString());
                                break;
                            case "确认对话框":
                                // Two-button confirm dialog; each outcome only shows a toast.
                                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("退出登录"), new DialogConfirmView.DialogConfirmListener() {
                                    @Override
                                    public void onDialogConfirmCancel() {
                                        showToast("取消");
                                    }

                                    @Override
                                    public void onDialogConfirmConfirm() {
                                        showToast("确定");
                                    }
                                });
                                break;
                            case "提示对话框":
                                // The remind dialog takes a single confirm callback, unlike the
                                // confirm dialog above.
                                DialogManager.getInstance().showDialogRemindDialog(mContext, new DialogConfirmConfig("退出登录"), new DialogRemindView.DialogConfirmListener() {
                                    @Override
                                    public void onDialogConfirmConfirm() {
                                        showToast("确定");
                                    }
                                });
                                break;
                            case "加载错误界面":
                                // Replaces the content with the base class error view; its refresh
                                // callback simulates a reload.
                                loadError(new ErrorView.RefreshListener() {
                                    @Override
                                    public void onRefreshListener() {
                                        showDialog();
                                        // new Handler() binds to the looper of the calling thread,
                                        // here the main thread running the click, so loadSucceed
                                        // and dismissDialog run on the UI thread 1000 ms after
                                        // refresh, keeping the loading dialog up for that second.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadSucceed();
                                                dismissDialog();
                                            }
                                        },1000);
                                    }
                                });
                                break;
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return view;
            }
        });

        //标签4
        TagFlowLayout tagFlowLayout3 = findViewById(R.id.tagFlowLayout3);
        List<String> permissionList = new ArrayList<>();
        permissionList.add("权限管理");
        permissionList.add("选择图片#拍照");
        permissionList.add("加载web网页");
        tagFlowLayout3.setAdapter(new TagAdapter<String>(permissionList) {
            @Override
            public View getView(FlowLayout parent, int position, final String value) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
                final TextView textView = view.findViewById(R.id.tv_menu);
                textView.setText(value);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        switch (value) {
                            case "权限管理":
                                // Asks for storage read/write and camera together; the completion
                                // callback is empty, so nothing follows the user's answer here.
                                String permission[] = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                                PermissionManager.getInstance().permission(mContext, permission, new PermissionManager.PermissionInterface() {
                                    @Override
                                    public void completeResult() {
                                    }
                                });
                                // Shows checkPermission's camera result as text, taken right after
                                // permission() returns rather than inside completeResult.
                                showToast(PermissionManager.getInstance().checkPermission(mContext, Manifest.permission.CAMERA)+"");
                                break;
                            case "选择图片#拍照":
                                // Opens ImageManager's camera dialog with
                                // ACTION_REQUEST_EDITIMAGE; picked images return through
                                // onActivityResult.
                                ImageManager.getInstance().showCameraDialog(MainActivity.this, ACTION_REQUEST_EDITIMAGE);
                                break;
                            case "加载web网页":
                                // loadWeb receives the context, the page address and the title to
                                // show.
                                ActionUtils.loadWeb(mContext,"https://www.baidu.com/","百度");
                                break;
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return view;
            }
        });
    }

    @Override
    protected void initEvent() {
        // The carousel is registered with addSyn and given four remote image URLs plus two
        // drawable resources through setAdapter.
        ViewPageCycleImageView viewPageCycleImageView = findViewById(R.id.viewPageCycleImageView);
        viewPageCycleImageView.addSyn(this);
        ArrayList<String> list = new ArrayList<>();
        list.add("http://img.example/20191008/2019100807475088720427.jpeg");
        list.add("http://img.example/20191008/2019100807472376210267.jpeg");
        list.add("http://img.example/20191008/2019100807482471512386.jpg");
        list.add("http://img2.example/20190910/20190910103426592310_2.jpg");
        viewPageCycleImageView.setAdapter(list, R.drawable.base_round_30_white, R.drawable.base_round_30_303030);
        viewPageCycleImageView.setOnItemClickListener(new ViewPageCycleImageView.ItemClickListener() {
            @Override
            public void onItemClickListener(ArrayList<String> imageList, int position) {
                // The viewer gets the pager, the full list and the tapped position, so it opens on
                // the same image.
                AnimImageShowActivity.startImageActivity(MainActivity.this, viewPageCycleImageView.getViewPager(),imageList,position);
            }
        });
    }

    @Override
    protected void initPresenter() {
        // Creating the presenter and handing it this view links both ways: the activity calls
        // mPresenter, and the presenter reports back through the WelcomeView callbacks below.
        mPresenter = new WelcomePresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetVersionUpdateSucceed(final VersionEntity versionEntity) {
        // Logs the entity's toString and shows that text in a remind dialog; no field of
        // VersionEntity is read here.
        Log.e("LWD","请求成功："+versionEntity.toString());
        DialogManager.getInstance().showDialogRemindDialog(mContext, new DialogConfirmConfig(versionEntity.toString()));
    }

    @Override
    public void onGetVersionUpdateError(String error) {
        // Failure mirrors success: the error text is logged and shown in the same kind of dialog.
        Log.e("LWD","请求失败："+error);
        DialogManager.getInstance().showDialogRemindDialog(mContext, new DialogConfirmConfig(error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a successful result for ImageManager.REQUEST_SELECT_IMAGES is handled; cancels and
        // other request codes go to super only.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES && resultCode == Activity.RESULT_OK){
            // Picked paths arrive in the selectItems string list extra; only the first is used,
            // and an empty list leaves the image view unchanged.
            List<String> images = data.getStringArrayListExtra("selectItems");
            if(images.size()>0){
                String image = images.get(0);
                // The path returned by compressImage, not the picked original, is what gets logged
                // and loaded from file into my_image_view.
                String savePathImage = ImageManager.getInstance().compressImage(image);
                Log.e("LWD","图片选择："+savePathImage);
                SimpleDraweeView my_image_view = findViewById(R.id.my_image_view);
                ImageLoaderProxy.loadImageFromFile(mContext, new File(savePathImage),my_image_view);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is acted on; any other code has no effect beyond super.
        switch (requestCode) {
            case 3:
                if (grantResults.length >= 1) {
                    // Results are read by index, so index 0 must be the camera and index 1 the
                    // storage permission, in the order the request listed them.
                    int cameraResult = grantResults[0];//相机权限
                    int storageResult = grantResults[1];//读写权限
                    boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;//拍照权限
                    boolean storageGranted = storageResult == PackageManager.PERMISSION_GRANTED;//存储权限
                    // Both must be granted to start ImageManager's scanner task; otherwise a
                    // confirm dialog names the missing permission and the settings path to enable
                    // it.
                    if (cameraGranted && storageGranted) {
                        ImageManager.getInstance().startScannerTask(MainActivity.this, MainActivity.ACTION_REQUEST_EDITIMAGE);
                    } else {
                        DialogConfirmConfig dialogConfirmConfig = new DialogConfirmConfig("缺少权限：拍照或录像", "设置 -> 应用 -> 华夏万年历 -> 权限");
                        DialogManager.getInstance().showDialogConfirmDialog(mContext, dialogConfirmConfig, new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmCancel() {

                            }

                            @Override
                            public void onDialogConfirmConfirm() {
                                // Confirming opens the system app-details page for this package,
                                // addressed by a package-scheme URI built from mContext's package
                                // name, where the user can grant permissions by hand.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Resume begin and end markers wrap super.onResume so the instrumentation covers the base
        // class work; MobclickAgent.onResume pairs with the onPause call below.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        MobclickAgent.onResume(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Kept paired with MobclickAgent.onResume so the analytics session for this screen is
        // closed.
        MobclickAgent.onPause(this);
    }

    @Override
    protected String initTitle() {
        // Returned to BaseMVPActivity as this screen's title.
        return "使用说明";
    }

    @Override
    protected int initViewId() {
        // Layout id returned to the base class; every findViewById in this class expects its id to
        // exist in activity_main.
        return R.layout.activity_main;
    }

    public NBSTraceUnit _nbs_trace;
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class setup falls inside the trace, and
        // the create marker closes it once super returns.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }
   
    public void onGetImSign(String userSign, String userId) {
    }
               public boolean onKeyDown(int keyCode,KeyEvent event){
         // Reports the key code with the class name, then leaves handling to the default
         // implementation.
         NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }
					@Override
				protected void onRestart(){
    // Restart markers wrap super.onRestart the same way resume markers wrap onResume.
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
 }
         @Override
        protected void onStart(){
    // The state monitor hears of the start before super.onStart runs, keeping its foreground
    // tracking in step with this activity.
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
 }
					@Override
				protected void onStop(){
    // Stop is reported before super.onStop, matching the start report above.
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
 }
					}
