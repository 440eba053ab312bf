/*
 * Shows the general settings screen: the app cache size, a button that clears the cache, and two
 * switches stored on the server. On open it adds up the internal cache folder and, when external
 * storage is mounted, the external one, formats the byte total, and asks GeneraSettingPresenter
 * for the saved settings. onGetSetting sets both switches and only then sets isEdit, so the switch
 * listeners send nothing until the server values are shown. Clearing runs on a worker thread and
 * reports back through a Handler message that resets the shown size.
 */
package com.mivalio.app.view.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.SettingEntity;
import com.base.lib.view.HorizontalMenuItemSelectView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.GeneraSettingPresenter;
import com.mivalio.app.presenter.view.GeneraSettingIView;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

/***
 * 通用设置
 */
@NBSInstrumented
public class GeneraSettingActivity extends BaseMVPActivity<GeneraSettingPresenter> implements GeneraSettingIView {

    TextView mCacheValue;
    RelativeLayout mItemCache;
    HorizontalMenuItemSelectView mItemWifiPlay, mItemWifiContent;

    /**
     * Formatted cache size shown when the screen opens.
     */
    private String cache;
    /**
     * False until the server settings have been applied; guards both switch listeners.
     */
    private boolean isEdit = false ;

    @Override
    protected String initTitle() {
        return "通用设置";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GeneraSettingPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mCacheValue =  findViewById(R.id.cache_value);
        mItemCache = findViewById(R.id.item_cache);
        mItemWifiPlay = findViewById(R.id.item_wifi_play);
        mItemWifiContent = findViewById(R.id.item_wifi_content);
        try {
            // If sizing throws, the label shows "0M" instead.
            cache = GeneraSettingActivity.getTotalCacheSize(this);
            mCacheValue.setText(cache);
        } catch (Exception e) {
            mCacheValue.setText("0M");
        }
        mPresenter.getSetting(true);
    }

    @Override
    protected void initEvent() {
        mItemWifiPlay.setOnCheckedChangeListener((view, isCheck) -> {
            HashMap<String, String> hashMap = new HashMap<>();
            // The switch state is sent under no_wifi_play_video as "1" for on and "0" for off.
            hashMap.put("no_wifi_play_video", isCheck ? "1" : "0");
            // Skipped until onGetSetting has run, so setting the loaded state does not send it
            // back to the server.
            if (isEdit){
                mPresenter.updateSetting(true, hashMap);
            }
        });
        mItemWifiContent.setOnCheckedChangeListener((view, isCheck) -> {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("add_post_save_local", isCheck ? "1" : "0");
            if (isEdit) {
                mPresenter.updateSetting(true, hashMap);
            }
        });
        mItemCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The progress dialog stays up for the whole delete plus a fixed 3-second wait.
                showDialog("请稍等...");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // File deletion runs off the main thread; the sleep keeps the dialog
                            // visible for at least 3 seconds.
                            clearAllCache(GeneraSettingActivity.this);
                            Thread.sleep(3000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 99;
                        // The handler is created with the activity on the main thread, so message
                        // 99 is handled there and may touch views.
                        handler.sendMessage(msg);
                    }
                }).start();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }



    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 99 is handled; the label is set to "0M" without measuring the folders
            // again.
            if (msg.what == 99) {
                dismissDialog();
                mCacheValue.setText("0M");

            }
        }

    };

    @Override
    public void onGetSetting(SettingEntity data) {
        // "0" turns the switch off and any other value turns it on; equals throws if the field is
        // null.
        if (data.getNo_wifi_play_video().equals("0")){//非WiFi下自动播放
            mItemWifiPlay.setChecked(false);
        }else {
            mItemWifiPlay.setChecked(true);
        }
        if (data.getAdd_post_save_local().equals("0")){//保存到本地
            mItemWifiContent.setChecked(false);
        }else {
            mItemWifiContent.setChecked(true);
        }
        // Set last, after both setChecked calls, so listeners fired by them send nothing.
        isEdit = true;
    }

    @Override
    public void onUpdateSetting(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }


    /**
     * 清除本应用内部缓存及外部缓存
     *
     * @param context
     */
    public static void clearAllCache(Context context) {

        // The internal cache is always cleared; the external cache only when storage is mounted.
        deleteDir(context.getCacheDir());

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            deleteDir(context.getExternalCacheDir());

        }

    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * directory. It stops at the first child that cannot be deleted and returns false. A null
     * argument gives false, and a plain file is deleted directly.
     */
    private static boolean deleteDir(File dir) {

        if (dir != null && dir.isDirectory()) {

            String[] children = dir.list();

            for (int i = 0; i < children.length; i++) {

                boolean success = deleteDir(new File(dir, children[i]));

                if (!success) {
                    return false;
                }

            }

        }

        // The directory itself is also removed, so clearAllCache deletes the cache folders and not
        // only their contents.
        return dir != null && dir.delete();

    }

    /**
     * 递归计算文件夹大小（字节）
     */
    public static long getFolderSize(File file) throws Exception {

        long size = 0;

        try {
            // A null listFiles result, e.g. for a null, non-directory or unreadable path, throws
            // here; the catch below swallows it and that folder counts as 0.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {

                // 如果下面还有文件

                if (fileList[i].isDirectory()) {

                    // Recurses into subfolders; an error partway through keeps the bytes summed so
                    // far.
                    size = size + getFolderSize(fileList[i]);

                } else {

                    size = size + fileList[i].length();

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return size;

    }

    /**
     * 计算缓存总大小
     *
     * @param context
     * @return 带K、M、GB、TB单位的字符串
     */
    public static String getTotalCacheSize(Context context) throws Exception {

        // getFolderSize returns 0 for a missing or unreadable folder, so a null cache dir adds
        // nothing.
        long cacheSize = getFolderSize(context.getCacheDir());

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            cacheSize += getFolderSize(context.getExternalCacheDir());

        }

        return getFormatSize(cacheSize);

    }

    /** 格式化单位 */
    public static String getFormatSize(double size) {

        // Divides by 1024 at each step and prints the first unit whose value is below 1024,
        // rounded half-up to two decimals. E.g. 1536 bytes is 1.5 K, under 1 M, so it prints
        // "1.50K"; 500 bytes prints "0K"; 3145728 bytes prints "3.00M".
        double kiloByte = size / 1024;

        if (kiloByte < 1) {

            return "0K";

        }

        double megaByte = kiloByte / 1024;

        if (megaByte < 1) {

            // Double.toString gives the short decimal form, so rounding starts from the printed
            // value and not the full binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));

            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";

        }

        double gigaByte = megaByte / 1024;

        if (gigaByte < 1) {

            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));

            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";

        }

        double teraBytes = gigaByte / 1024;

        if (teraBytes < 1) {

            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));

            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";

        }

        // Any size of 1 TB or more is printed in TB.
        BigDecimal result4 = new BigDecimal(teraBytes);

        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";

    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected int initViewId() {
        return R.layout.activity_genera_setting;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Starts tracing under the class name before the base onCreate runs.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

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
