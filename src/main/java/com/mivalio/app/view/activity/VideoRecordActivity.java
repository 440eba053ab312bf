/*
 * Hosts a camera view that takes a photo or records a video, depending on the "camera_type" extra,
 * and hands each result to the static mCallBack rather than returning it as an activity result. A
 * captured photo is saved through FileUtil and its path string is passed on. A recorded video
 * arrives as an Intent carrying the first frame's size, the duration, the saved frame path and the
 * video path. The left button opens a gallery picker whose picks follow the same route. Lifecycle
 * methods forward resume and pause to the camera view, and event-bus subscribers close the screen
 * or show and hide the base dialog.
 */
package com.mivalio.app.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.base.lib.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.picture.GlideEngine;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.video.JCameraView;
import com.tencent.qcloud.tim.uikit.component.video.listener.ClickListener;
import com.tencent.qcloud.tim.uikit.component.video.listener.ErrorListener;
import com.tencent.qcloud.tim.uikit.component.video.listener.JCameraListener;
import com.tencent.qcloud.tim.uikit.component.video.listener.ReturnListener;
import com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 视频录制界面
 */
@NBSInstrumented
public class VideoRecordActivity extends BaseActivity {


    private static final String TAG = "VideoRecordActivity";
    public NBSTraceUnit _nbs_trace;//network sdk

    /**
     * Static so a caller can set it before starting this activity. Every result path checks it for
     * null and drops the result when it is unset, and onDestroy clears it, so it has to be set
     * again before each launch.
     */
    public static IUIKitCallBack mCallBack;
    private JCameraView jCameraView;


    @Override
    protected int initViewId() {
        // Turns off the base immersive setting before handing back the layout that holds the
        // camera view.
        setImmersiveConfig(false);
        return R.layout.activity_video_photo;
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected void initView() {

        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        // Defaults to BUTTON_STATE_BOTH when the extra is absent. Any other int is passed straight
        // to setFeatures, and only the two single-mode values below get a tip text.
        int featureType = getIntent().getIntExtra("camera_type", JCameraView.BUTTON_STATE_BOTH);
        jCameraView.setFeatures(featureType);

        // 257: capture only, 258: record only
        if (featureType == JCameraView.BUTTON_STATE_ONLY_CAPTURE)
            jCameraView.setTip("点击拍照");
        else if (featureType == JCameraView.BUTTON_STATE_ONLY_RECORDER)
            jCameraView.setTip("长按摄像");
        jCameraView.setMediaQuality(1600000);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                // On a camera error the screen closes with result code 103 and an empty Intent,
                // and nothing reaches mCallBack.
                TUIKitLog.i(TAG, "camera error");
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                // A missing audio permission only shows a toast, and the camera screen stays open.
                ToastUtil.toastShortMessage("给点录音权限可以?");
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The photo is saved under the "JCamera" tag and only the returned path string
                // goes to the callback. The activity does not finish here; closing is left to the
                // return button or a "RecordFinish" event.
                String imagePath = FileUtil.saveBitmap("JCamera", bitmap);
                if (mCallBack != null)
                    mCallBack.onSuccess(imagePath);
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame, long duration) {
                // Only the first frame is written as an image, and the video stays at url. Width
                // and height are read from that frame, so a 720x1280 frame gives image_width 720
                // and image_height 1280.
                String imagePath = FileUtil.saveBitmap("JCamera", firstFrame);
                Intent intent = new Intent();
                intent.putExtra("image_width", firstFrame.getWidth());
                intent.putExtra("image_height", firstFrame.getHeight());
                intent.putExtra("video_time", duration);
                intent.putExtra("camera_image_path", imagePath);
                intent.putExtra("camera_video_path", url);
                int w = firstFrame.getWidth();
                // Here the callback receives an Intent, while the photo path gives it a String and
                // the gallery gives it a List, so its onSuccess has to tell these types apart.
                if (mCallBack != null)
                    mCallBack.onSuccess(intent);
            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Opens the gallery for both images and videos, allowing up to nine items of which
                // at most one is a video, with no camera entry in the picker.
                PictureSelector.create(VideoRecordActivity.this)
                        .openGallery(PictureMimeType.ofAll())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(9)
                        .maxVideoSelectNum(1)
                        .isCamera(false)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // A null or empty selection is ignored and gives the user no
                                // feedback.
                                if (null != result && result.size() != 0) {
                                    String path;
                                    // Prefers the real path and falls back to getPath only when
                                    // the real path is null.
                                    if (result.get(0).getRealPath() != null) {
                                        path = result.get(0).getRealPath();
                                    } else {
                                        path = result.get(0).getPath();
                                    }
                                    // Only the first item's mime type picks the branch. If it
                                    // contains "image", the whole selection list goes to the
                                    // callback unchanged; otherwise the first item alone is
                                    // treated as a video.
                                    if (result.get(0).getMimeType().indexOf("image") != -1) {

                                        if (mCallBack != null)
                                            mCallBack.onSuccess(result);
                                        return;
                                    }
                                    // Fills the same extras as recordSuccess, but no thumbnail is
                                    // saved, so the video path also serves as the image path.
                                    // Width, height and duration come from the picked media.
                                    Intent intent = new Intent();
                                    intent.putExtra("image_width", result.get(0).getWidth());
                                    intent.putExtra("image_height", result.get(0).getHeight());
                                    intent.putExtra("video_time", result.get(0).getDuration());
                                    intent.putExtra("camera_image_path", path);
                                    intent.putExtra("camera_video_path", path);
                                    int w = result.get(0).getWidth();
                                    if (mCallBack != null)
                                        mCallBack.onSuccess(intent);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling the picker shows a failure toast and leaves the
                                // camera screen open.
                                showToast("图片选择失败");
                            }
                        });
            }
        });
        //返回监听
        jCameraView.setReturnListener(new ReturnListener() {
            @Override
            public void onReturn() {
                // The return button only closes the screen; it sets no result and does not call
                // the callback.
                finish();
            }
        });
        TUIKitLog.i(TAG, DeviceUtil.getDeviceModel());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Runs on every start, so the status and navigation bars stay hidden again after
            // coming back from the gallery or another app. Sticky immersive mode lets a swipe show
            // them only briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            // Devices older than KitKat get only the fullscreen flag in this branch.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        TUIKitLog.i(TAG, "onResume");
        super.onResume();
        // The camera view is resumed after the activity itself, and in onPause it is paused after
        // the activity, so it tracks the visible state.
        jCameraView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        TUIKitLog.i(TAG, "onPause");
        super.onPause();
        jCameraView.onPause();
    }


    @Override
    protected void onDestroy() {
        TUIKitLog.i(TAG, "onDestroy");
        super.onDestroy();
        //释放资源
        mCallBack = null;
    }

    /**
     * Runs when a "RecordFinish" string is posted to the event bus while this activity is
     * subscribed. The message text is ignored.
     */
    @Subscriber(tag = "RecordFinish")
    public void recordFinish(String msg) {
        finish();
    }

    @Override
    @Subscriber(tag = "ShowDialog")
    public void showDialog(String msg) {
        showDialog();
    }

    @Subscriber(tag = "DismissDialog")
    public void dismissDialog(String msg) {
        dismissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
