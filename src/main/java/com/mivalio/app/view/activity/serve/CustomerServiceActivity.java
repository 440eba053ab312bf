/*
 * Shows a customer-service web page in a WebView and lets that page upload photos or short videos
 * from the device. After setup, the presenter fetches setting entries and onInitSettingConfig
 * loads the configured URL, adding the user id when one is stored. File requests from the page
 * arrive in MyChromeWebClient, which stores the page's callback in a field and sets isVideo. It
 * then checks runtime permissions and opens a camera, gallery or video-recorder activity.
 * onActivityResult hands the returned Uri back through whichever callback is pending and clears
 * it.
 */
package com.mivalio.app.view.activity.serve;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CustomerServicePresenter;
import com.mivalio.app.presenter.view.CustomerServiceIVew;
import com.mivalio.app.utils.AppUserUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

/**
 * 客服页面，使用WebView加载客服链接
 */
@NBSInstrumented
public class CustomerServiceActivity extends BaseMVPActivity<CustomerServicePresenter> implements CustomerServiceIVew {

    /**
     * WebView that shows the customer-service page; it is used from initView to onDestroy.
     */
    private WebView mBannerDetails;
    private ImageView black_img;
    /**
     * Callback that takes a single Uri, set by the openFileChooser overloads; cleared after a
     * result is delivered so it is answered at most once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int PHOTO_REQUEST = 100;
    private static final int VIDEO_REQUEST = 110;
    /**
     * Callback that takes a Uri array, set by onShowFileChooser; when it is pending,
     * onActivityResult gives it priority over mUploadMessage for photo results.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Target file Uri for a camera capture, kept so the result handler can use it when the camera
     * returns no data Intent.
     */
    private Uri imageUri;
    /**
     * Shared between URL interception and the chooser callbacks; the one-argument openFileChooser
     * has no accept type and relies on the value last set here.
     */
    private boolean isVideo = false;
    /**
     * Set when a back key-down has navigated the WebView back, so that the matching key-up does
     * not also close the screen.
     */
    private boolean mBackHandled = false;

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_banner_details;
    }

    @Override
    protected void initView() {
        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so input fields
        // in the page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBannerDetails = findViewById(R.id.banner_details);
        black_img = findViewById(R.id.black_img);
        //设置可以使用javascript
        mBannerDetails.getSettings().setJavaScriptEnabled(true);
        mBannerDetails.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mBannerDetails.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        mBannerDetails.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mBannerDetails.getSettings().setDomStorageEnabled(true);
        mBannerDetails.getSettings().setDefaultTextEncodingName("UTF-8");
        mBannerDetails.getSettings().setAllowContentAccess(true);
        mBannerDetails.getSettings().setAllowFileAccess(true);
        // Only file access from file URLs is turned off; content and plain file access stay
        // enabled through the two calls above.
        mBannerDetails.getSettings().setAllowFileAccessFromFileURLs(false); // 禁用跨域访问获取特权
        mBannerDetails.getSettings().setAllowUniversalAccessFromFileURLs(false); // 禁用跨域访问获取特权
        //设置是否支持缩放。
        mBannerDetails.getSettings().setUseWideViewPort(true);
        mBannerDetails.getSettings().setSupportZoom(true);

        // The clients are installed before the presenter request below, so the first page load
        // already goes through HelloWebViewClient.
        NBSWebLoadInstrument.setWebViewClient(mBannerDetails, new HelloWebViewClient());
        mBannerDetails.setWebChromeClient(new MyChromeWebClient());
        // Starts the settings request; the URL is loaded later in onInitSettingConfig, not here.
        mPresenter.getSettings(true);
    }



    @NBSInstrumented
    private class HelloWebViewClient extends NBSWebViewClient {
        /**
         * Loads every link in this same WebView and returns true, so no navigation leaves for an
         * external browser. A URL containing "vedio" marks the next chooser request as a video
         * request; an empty URL leaves isVideo unchanged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //根据链接判断是否为视频上传
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("vedio")) {
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            }
            view.loadUrl(url);
            return true;
        }

        /**
         * Runs for each resource the page loads, so dismissDialog is called many times per page,
         * not once.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            dismissDialog();
        }
    }

    @Override
    protected void initEvent() {
        // Hides the keyboard before finish() so it does not stay on screen over the previous
        // activity.
        black_img.setOnClickListener(view -> {
            View v = getWindow().peekDecorView();
            if (null != v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            finish();
        });

    }

    @Override
    protected void initPresenter() {
        // mPresenter must exist before initView calls getSettings on it.
        mPresenter = new CustomerServicePresenter();
        mPresenter.setIView(this);
    }

    /**
     * Errors are ignored, so no URL is loaded and the WebView stays empty.
     */
    @Override
    public void onGetDataError(String error) {

    }

    /**
     * Each entry whose key is "customer_service_url" starts a load, so a duplicate key loads the
     * page again. The value is joined with "&", so it must already contain a query string; for
     * example, "...?x=1" with user id 42 becomes "...?x=1&uid=42". With no stored user, the bare
     * value is loaded. An empty list loads nothing.
     */
    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> entityList) {
        for (SettingConfigEntity settingConfigEntity : entityList) {
            if (TextUtils.equals("customer_service_url", settingConfigEntity.getKey())) {
                UserInfoEntity userInfoEntity = AppUserUtils.getUserInfo(mContext);
                if (userInfoEntity != null) {
                    mBannerDetails.loadUrl(settingConfigEntity.getVal() + "&uid=" + userInfoEntity.getUser_id());
                } else {
                    mBannerDetails.loadUrl(settingConfigEntity.getVal());
                }
            }
        }
    }

    /**
     * Tears the WebView down in order: loading stops and scripts are disabled, then history and
     * child views are cleared. destroy() comes last because the WebView cannot be used after it,
     * and any exception it throws is printed so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        if (null != mBannerDetails) {
            mBannerDetails.stopLoading();
            mBannerDetails.getSettings().setJavaScriptEnabled(false);
            mBannerDetails.clearHistory();
            mBannerDetails.clearView();
            mBannerDetails.removeAllViews();
            try {
                mBannerDetails.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 检查权限后启动相机或相册
     */
    private void startGetPhoto() {
        // 检查获取摄像机权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when all three permissions are granted. On denial, the app
        // settings screen is opened with PHOTO_REQUEST, so returning from it reaches
        // onActivityResult as a photo result and settles the pending callback there.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        showPhotoChooser();
                    } else {
                        showToast("摄像机权限被拒绝，请在设置里面开启相应权限，若无相应权限部分功能将无法使用");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, PHOTO_REQUEST);
                    }
                });
    }

    /**
     * Same flow as startGetPhoto with RECORD_AUDIO added for sound. On denial, settings are also
     * opened with PHOTO_REQUEST, not VIDEO_REQUEST, so the return is handled by the photo branch.
     */
    private void startGetVideo() {
        // 检查获取摄像机权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        recordVideo();
                    } else {
                        showToast("摄像机权限被拒绝，请在设置里面开启相应权限，若无相应权限部分功能将无法使用");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, PHOTO_REQUEST);
                    }
                });
    }

    /**
     * Builds a chooser whose main option is a gallery pick of images and whose extra option is the
     * camera. Both results return under PHOTO_REQUEST.
     */
    private void showPhotoChooser() {
        Intent picture = new Intent(Intent.ACTION_PICK);
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // The capture file goes in the root of external storage and is named from
        // SystemClock.currentThreadTimeMillis() plus ".jpg".
        File f = new File(Environment.getExternalStorageDirectory().getPath()
                + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        imageUri = Uri.fromFile(f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", f);
        }

        Intent camera = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_TITLE, "Photo Chooser");
        chooser.putExtra(Intent.EXTRA_INTENT, picture);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});

        // The gallery returns the picked Uri in its data Intent, while the camera writes to
        // imageUri; onActivityResultAboveL handles both.
        startActivityForResult(chooser, PHOTO_REQUEST);
    }

    /**
     * 选择摄像
     */
    private void recordVideo() {
        //调用系统的摄像
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // EXTRA_DURATION_LIMIT is in seconds, so recordings stop at 10 seconds.
        int durationLimit = 10;

        // Quality 1 asks the recorder for high quality; 0 would ask for low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //限制时长
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);
        startActivityForResult(intent, VIDEO_REQUEST);
    }

    /**
     * 自定义WebChromeClient
     * 主要用于web界面中选择文件（图片或视频）。
     */
    public class MyChromeWebClient extends WebChromeClient {

        @RequiresApi(api = 21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = uploadMsg;
            isVideo = fileChooserParams.getAcceptTypes()[0].contains("video");
            if (isVideo) {
                startGetVideo();
            } else {
                startGetPhoto();
            }
            return true;
        }

        /**
         * No accept type is passed, so the choice depends on isVideo as last set by
         * shouldOverrideUrlLoading or an earlier chooser call.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            if (isVideo){
                startGetVideo();
            }else {
                startGetPhoto();
            }

        }

        /**
         * Raw ValueCallback, stored into the Uri-typed field without a check.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            isVideo = acceptType.contains("video");
            if (isVideo){
                startGetVideo();
            }else {
                startGetPhoto();
            }

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            isVideo = acceptType.contains("video");
            if (isVideo){
                startGetVideo();
            }else {
                startGetPhoto();
            }

        }

    }

    /**
     * onActivityResult回调更新上传文件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For PHOTO_REQUEST, intent.getData() is used only by the single-Uri callback; an array
        // callback is passed to onActivityResultAboveL, which reads more sources.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PHOTO_REQUEST) {
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // Cancel or a missing data Intent gives the single-Uri callback null, which still
            // answers the page.
            if (mUploadMessage != null || mUploadCallbackAboveL != null) {
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                }
            }

        } else if (requestCode == VIDEO_REQUEST) {
            // Both callbacks are settled here because either kind may be pending for a video
            // request.
            if (mUploadMessage != null) {
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }

                // A missing video yields null rather than an empty array; on success the array has
                // one element.
                mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * 上传文件回调（5.0以上）
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Returns early unless this is a photo result with an array callback pending, so the final
        // delivery below always has a non-null callback.
        if (requestCode != PHOTO_REQUEST || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;

        // Any result other than RESULT_OK leaves results null, so the page is told that no file
        // was chosen.
        if (resultCode == RESULT_OK) {
            // A camera capture that wrote to EXTRA_OUTPUT may return no Intent, so the prepared
            // imageUri is sent.
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple gallery items arrive as ClipData and fill the array in order; for
                // example, three items give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A non-null data string replaces any ClipData array with a single Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                // Falls back to the camera file when the Intent carried neither ClipData nor a
                // data string.
                if (results == null && imageUri != null)
                    results = new Uri[]{imageUri};
            }
        } else if (requestCode == VIDEO_REQUEST) {
            if (mUploadMessage != null || mUploadCallbackAboveL != null) {
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                if (mUploadCallbackAboveL != null) {
                    if (resultCode == RESULT_OK) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    } else {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        mUploadCallbackAboveL = null;
                    }
                } else if (mUploadMessage != null) {
                    if (resultCode == RESULT_OK) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                        mUploadMessage = null;
                    }
                }
            }
        }

        // Clearing the field after delivery keeps a later result from reaching a callback that has
        // already been answered.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;

        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // If the page has history, back navigates within the WebView instead of leaving. The key
        // is consumed here and flagged for onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBannerDetails.canGoBack()) {
            mBannerDetails.goBack();
            mBackHandled = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Swallows the key-up that follows a handled key-down; without this, the key-up below
        // would finish the screen right after goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBackHandled) {
            mBackHandled = false;
            return true;
        }
        // When there is no web history, back hides the keyboard and closes the screen on key-up
        // rather than key-down.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            View v = getWindow().peekDecorView();
            if (null != v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
/**
 * Tracing field and lifecycle overrides: each calls the superclass method between tracing start
 * and end calls, and onCreate starts tracing under this class's name.
 */
public NBSTraceUnit _nbs_trace;@Override protected void onCreate(Bundle savedInstanceState){NBSTraceEngine.startTracing(this.getClass().getName());super.onCreate(savedInstanceState);NBSAppInstrumentation.activityCreateEndIns();}@Override protected void onRestart(){NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());super.onRestart();NBSAppInstrumentation.activityRestartEndIns();}@Override protected void onResume(){NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());super.onResume();NBSAppInstrumentation.activityResumeEndIns();}@Override protected void onStart(){NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());super.onStart();NBSAppInstrumentation.activityStartEndIns();}@Override protected void onStop(){NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());super.onStop();}}
