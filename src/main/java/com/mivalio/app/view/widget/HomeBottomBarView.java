/*
 * Implements a five-tab bottom navigation bar that swaps each tab icon between selected and
 * unselected images and reports tab changes to one CheckedChange listener. The release tab opens a
 * capture flow instead of selecting a tab. That flow checks login, then runtime permissions, then
 * starts the recorder. The recorder's result goes either to video preprocessing and the video
 * editor, or to image preview, and finally to the release screen. Each screen in that chain is
 * reached by setting a static callback on the next activity before starting it, so each callback
 * must be assigned before its startActivity call.
 */
package com.mivalio.app.view.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.base.lib.base.BaseView;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivalio.app.R;
import com.mivalio.app.listener.EditImageCallBack;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.VideoRecordActivity;
import com.mivalio.app.view.activity.image.ImagePreStringActivity;
import com.mivalio.app.view.activity.release.ReleaseActivity;
import com.mivalio.app.view.duanshiping.TCVideoEditerActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.video.JCameraView;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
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

@SuppressLint("NonConstantResourceId")
public class HomeBottomBarView extends BaseView implements View.OnClickListener {
    /**
     * Icons for the tabs at positions 0 to 4, in order: home, circle, release, serve, my.
     */
    private ImageView mHomeViewIc,mCircleViewIc,mReleaseViewIc,mServeViewIc,mMyViewIc;
    /**
     * Receives the tab position whenever setCurrentItem selects a tab; it must be set before any
     * tab is clicked, because setCurrentItem calls it without a null check.
     */
    private CheckedChange mCheckedChange;

    /**
     * Each constructor stores the context in mContext, which the login, permission and navigation
     * code later uses to start activities and build dialogs.
     */
    public HomeBottomBarView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public HomeBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Caches the five tab icons and the unread-message dot so that setCurrentItem, setCurrentItem2
     * and setPointVisibility can update them.
     */
    @Override
    protected void initView(View view) {
        mHomeViewIc = view.findViewById(R.id.iv_home_ic);
        mCircleViewIc = view.findViewById(R.id.iv_home_circle);
        mReleaseViewIc = view.findViewById(R.id.iv_home_release);
        mServeViewIc = view.findViewById(R.id.iv_home_serve);
        mMyViewIc = view.findViewById(R.id.iv_home_my);
        mMsgPoint=view.findViewById(R.id.msg_point);
    }

    /**
     * Registers the click handler on the tab containers rather than on the icons, so a tap
     * anywhere in a tab's area counts.
     */
    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.home_bottom_home).setOnClickListener(this);
        view.findViewById(R.id.home_bottom_circle).setOnClickListener(this);
        view.findViewById(R.id.home_bottom_release).setOnClickListener(this);
        view.findViewById(R.id.home_bottom_serve).setOnClickListener(this);
        view.findViewById(R.id.home_bottom_my).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Tabs 0, 1, 3 and 4 change the selection; the release tab never calls setCurrentItem, so
        // the selected icon and listener stay unchanged while capturing.
        switch (v.getId()){
            case R.id.home_bottom_home:
                setCurrentItem(0);
                break;
            case R.id.home_bottom_circle:
                setCurrentItem(1);
                break;
            case R.id.home_bottom_release:
                // Posts string events to the EventBus, tagged with the same string, so subscribers
                // on those tags can pause playback and refresh the message count before the
                // recorder opens.
                EventBus.getDefault().post("PauseVideo","PauseVideo");
                EventBus.getDefault().post("UpDataMsgCount","UpDataMsgCount");
                // A user counts as logged in only if the login flag is set, user info exists and
                // its user_id is nonzero; otherwise the login screen opens.
                if (AppUserUtils.isLogIn(mContext)&&AppUserUtils.getUserInfo(mContext) != null&&AppUserUtils.getUserInfo(mContext).getUser_id() != 0) {
                    startVideoRecord();
                } else {
                    Intent intent = new Intent(mContext,LogInActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a login activity already in the task and
                    // clears the activities above it instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.home_bottom_serve:
                setCurrentItem(3);
                break;
            case R.id.home_bottom_my:
                setCurrentItem(4);
                break;

            default:
                break;
        }
    }
    /**
     * Request codes that checkPermission(int) uses only to choose which permissions to require;
     * startVideoRecord passes VIDEO_RECORD.
     */
    protected static final int CAPTURE = 0x0001;
    protected static final int AUDIO_RECORD = 0x0002;
    protected static final int VIDEO_RECORD = 0x0003;
    protected static final int SEND_PHOTO = 0x0004;
    protected static final int SEND_FILE = 0x0005;
    private static String TAG = "HomeBottomBarView";
    /**
     * The dialog is built lazily once and then shown again on each later permission failure.
     */
    private AlertDialog mPermissionDialog;
    private Context mContext;
    /**
     * Starts the recorder in a mode that can both take photos and record video. Its static
     * callback routes the result by the type of the returned data.
     */
    protected void startVideoRecord() {
        TUIKitLog.i(TAG, "startVideoRecord");
        // If a required permission is missing, the settings dialog has already been shown by
        // checkPermission, so the method returns without opening the recorder.
        if (!checkPermission(VIDEO_RECORD)) {
            TUIKitLog.i(TAG, "startVideoRecord checkPermission failed");
            return;
        }
        Intent intent = new Intent(getContext(), VideoRecordActivity.class);
        intent.putExtra("camera_type", JCameraView.BUTTON_STATE_BOTH);
        // A static field on VideoRecordActivity, assigned before the activity starts so that
        // activity can report back to this view.
        VideoRecordActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // An Intent result carries a recorded video path. For any other type the cast
                    // throws, and the nested catch blocks try a media list and then a plain
                    // string.
                    Intent intent1 = (Intent) data;
                    String videoPath = intent1.getStringExtra("camera_video_path");
                    loadVideoInfo(videoPath);
                } catch (Exception e) {
                    // Null data also ends here: getStringExtra on the null Intent throws, and the
                    // null list is skipped, so nothing opens.
                    try {
                        List<LocalMedia> imageList = (List<LocalMedia>) data;
                        List<String> mImageList = new ArrayList<>();
                        if (imageList != null) {
                            for (int i = 0;i< imageList.size();i++){
                                // The real file path is preferred, with getPath as the fallback
                                // for each item, so every item contributes exactly one entry.
                                if (imageList.get(i).getRealPath() != null) {
                                    mImageList.add(imageList.get(i).getRealPath());
                                } else {
                                    mImageList.add(imageList.get(i).getPath());
                                }
                            }
                            // After image preview succeeds, this posts RecordFinish and opens the
                            // release screen with the edited list under "imageList".
                            ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                                @Override
                                public void onSuccess(List<String> imageList) {
                                    EventBus.getDefault().post("RecordFinish","RecordFinish");
                                    mContext.startActivity(new Intent(mContext,ReleaseActivity.class).putExtra("imageList", (Serializable) imageList));
                                }
                                @Override
                                public void onError(String msg) {

                                }
                            };
                            mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class).putExtra("mImageList", (Serializable) mImageList));
                        }
                    } catch (Exception e1) {
                        // Any other data is taken as a single image location through toString and
                        // passes through the same preview-then-release path as a one-element list.
                        String imageUrl = data.toString();
                        List<String> mImageList = new ArrayList<>();
                        mImageList.add(imageUrl);
                        ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                            @Override
                            public void onSuccess(List<String> imageList) {
                                EventBus.getDefault().post("RecordFinish","RecordFinish");
                                mContext.startActivity(new Intent(mContext,ReleaseActivity.class).putExtra("imageList", (Serializable) imageList));
                            }
                            @Override
                            public void onError(String msg) {

                            }
                        };
                        mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class).putExtra("mImageList", (Serializable) mImageList));
                    }
                }
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        };
        // The callback is assigned before this start so it is already in place when the recorder
        // returns.
        getContext().startActivity(intent);
    }
    /**
     * Reads the video's metadata; a null result means the file cannot be read, and an error dialog
     * is shown instead of editing.
     */
    private void loadVideoInfo(final String videoPath) {
        final TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(videoPath);
        if (videoInfo == null) {
            DialogUtil.showDialog(UGCKitImpl.getAppContext(), getResources().getString(R.string.tc_video_preprocess_activity_edit_failed),
                    getResources().getString(R.string.ugckit_does_not_support_android_version_below_4_3), null);
        } else {
            // The editor SDK is initialised and given the path and info first. Then the cut range
            // is set from 0 to videoInfo.duration, so the whole clip is kept.
            VideoEditerSDK.getInstance().initSDK();
            VideoEditerSDK.getInstance().getEditer().setVideoPath(videoPath);
            VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);
            VideoEditerSDK.getInstance().setCutterStartTime(0, videoInfo.duration);
            // UI设置监听
            ProcessKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
                // Each progress update posts ShowDialog, leaving the host screen to decide how to
                // show a progress dialog.
                @Override
                public void onUIProgress(float progress) {
                    EventBus.getDefault().post("ShowDialog","ShowDialog");
                }

                @Override
                public void onUIComplete(int retCode, String retMsg) {
                    // DismissDialog is posted before the result is checked, so the dialog closes
                    // on both success and failure.
                    EventBus.getDefault().post("DismissDialog","DismissDialog");
                    UGCKitResult result = new UGCKitResult();
                    result.errorCode = retCode;
                    result.descMsg = retMsg;

                    // Only retCode 0 opens the editor; any other code just ends with the dialog
                    // dismissed.
                    if (retCode == 0) {
                        startEditActivity(videoPath);
                    }
                }

                @Override
                public void onUICancel() {
                    EventBus.getDefault().post("DismissDialog","DismissDialog");
                    showToast("取消");
                }
            });
            // The UI listener must be set before processing starts so that no progress or
            // completion callback is missed.
            ProcessKit.getInstance().startProcess();

        }
    }
    /**
     * Posts RecordFinish and opens the video editor with the path under "key_video_editer_path".
     * The editor's callback passes its output path, under the same key, on to the release screen.
     */
    private void startEditActivity(String videoPath) {
        EventBus.getDefault().post("RecordFinish","RecordFinish");
        Intent editPicIntent = new Intent(mContext, TCVideoEditerActivity.class);
        editPicIntent.putExtra("key_video_editer_path", videoPath);
        TCVideoEditerActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The editor is expected to return an Intent whose extra holds the final video
                // path.
                Intent intent1 = (Intent) data;
                mContext.startActivity(new Intent(mContext,ReleaseActivity.class).putExtra("key_video_editer_path", intent1.getStringExtra("key_video_editer_path")));
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        };
        mContext.startActivity(editPicIntent);
    }
    /**
     * On Android before 6.0 (API 23) this always returns true, because permissions are granted at
     * install time. From 6.0 on, a denied permission shows the settings dialog and returns false.
     */
    protected boolean checkPermission(Context context, String permission) {
        boolean result = true;
        TUIKitLog.i(TAG, "checkPermission permission:" + permission + "|sdk:" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                showPermissionDialog();
            }
        }
        return result;
    }
    /**
     * The dialog does not request permissions; its positive button sends the user to this app's
     * system details page to grant them by hand.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(mContext)
                    .setMessage("使用该功能，需要开启权限，鉴于您禁用相关权限，请手动设置开启权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is cancelled before leaving for settings so it is not
                            // still showing when the user comes back.
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            mContext.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }
    /**
     * Checks storage write, then storage read, then the permissions for the request code, and
     * stops at the first denial so at most one dialog is shown. For VIDEO_RECORD with storage
     * granted and camera denied, the dialog shows, false is returned and audio is never checked.
     */
    protected boolean checkPermission(int requestCode) {
        if (!checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        if (!checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return false;
        }

        // File and photo sending need only storage; an unknown request code falls through to true
        // after the storage checks.
        if (requestCode == SEND_FILE || requestCode == SEND_PHOTO) {
            return true;
        } else if (requestCode == CAPTURE) {
            return checkPermission(mContext, Manifest.permission.CAMERA);
        } else if (requestCode == AUDIO_RECORD) {
            return checkPermission(mContext, Manifest.permission.RECORD_AUDIO);
        } else if (requestCode == VIDEO_RECORD) {
            // The && short-circuits, so RECORD_AUDIO is checked only once CAMERA is granted.
            return checkPermission(mContext, Manifest.permission.CAMERA)
                    && checkPermission(mContext, Manifest.permission.RECORD_AUDIO);
        }
        return true;
    }
    /**
     * Resets all five icons to unselected and then highlights one. For positions 0 to 4 it also
     * notifies mCheckedChange with the same position; any other value leaves every icon unselected
     * and sends no notification.
     */
    public void setCurrentItem(int position){
        mHomeViewIc.setImageResource(R.mipmap.ic_un_main_home);
        mCircleViewIc.setImageResource(R.mipmap.ic_un_main_circle);
        mReleaseViewIc.setImageResource(R.mipmap.ic_un_main_release);
        mServeViewIc.setImageResource(R.mipmap.ic_un_main_serve);
        mMyViewIc.setImageResource(R.mipmap.ic_un_main_my);
        switch (position){
            case 0:
                mHomeViewIc.setImageResource(R.mipmap.ic_main_home);
                mCheckedChange.onBottomCheckedChange(0);
                break;
            case 1:
                mCircleViewIc.setImageResource(R.mipmap.ic_main_circle);
                mCheckedChange.onBottomCheckedChange(1);
                break;
            case 2:
                mReleaseViewIc.setImageResource(R.mipmap.ic_main_release);
                mCheckedChange.onBottomCheckedChange(2);
                break;
            case 3:
                mServeViewIc.setImageResource(R.mipmap.ic_main_serve);
                mCheckedChange.onBottomCheckedChange(3);
                break;
            case 4:
                mMyViewIc.setImageResource(R.mipmap.ic_main_my);
                mCheckedChange.onBottomCheckedChange(4);
                break;
            default:break;
        }
    }
    /**
     * Replaces any previous listener; only one listener is held at a time.
     */
    public void setCheckedChange(CheckedChange checkedChange) {
        this.mCheckedChange = checkedChange;
    }
    /**
     * Implemented by the host to switch its content to the tapped tab's position.
     */
    public interface CheckedChange{
        void onBottomCheckedChange(int position);
    }
    /**
     * Unread-message dot, looked up in initView.
     */
    private View mMsgPoint;
    /**
     * true shows the dot; false uses GONE rather than INVISIBLE, so it also gives up its layout
     * space.
     */
    public void setPointVisibility(boolean visibility){
        if (visibility){
            mMsgPoint.setVisibility(VISIBLE);
        }else {
            mMsgPoint.setVisibility(GONE);
        }
    }

    /**
     * Updates icons exactly like setCurrentItem but never calls mCheckedChange. This lets a host
     * sync the bar to a change it made itself without receiving its own callback again.
     */
    public void setCurrentItem2(int position) {
        mHomeViewIc.setImageResource(R.mipmap.ic_un_main_home);
        mCircleViewIc.setImageResource(R.mipmap.ic_un_main_circle);
        mReleaseViewIc.setImageResource(R.mipmap.ic_un_main_release);
        mServeViewIc.setImageResource(R.mipmap.ic_un_main_serve);
        mMyViewIc.setImageResource(R.mipmap.ic_un_main_my);
        switch (position){
            case 0:
                mHomeViewIc.setImageResource(R.mipmap.ic_main_home);
                break;
            case 1:
                mCircleViewIc.setImageResource(R.mipmap.ic_main_circle);
                break;
            case 2:
                mReleaseViewIc.setImageResource(R.mipmap.ic_main_release);
                break;
            case 3:
                mServeViewIc.setImageResource(R.mipmap.ic_main_serve);
                break;
            case 4:
                mMyViewIc.setImageResource(R.mipmap.ic_main_my);
                break;
            default:break;
        }
    }
    /**
     * BaseView inflates this layout and passes the root to initView and initEvent.
     */
    @Override
    protected int initViewId() {
        return R.layout.view_home_bottom_bar;
    }
    private InputLayout.MessageHandler mMessageHandler;
}
