/*
 * Downloads an APK and mirrors its progress in one custom notification, then launches the package
 * installer. The constructor does all the work at once: it derives the target path, posts the
 * notification and starts the download through DownFileUtils. Progress callbacks update an
 * optional ProgressBar and TextView as well as the notification's bar. On completion the bar gives
 * way to a result view, installation starts, and a tap on the notification broadcasts an action
 * that InstallReceiver handles by installing again. Every update reuses notification id 0, so each
 * notify replaces the previous state.
 */
package com.base.lib.retrofit.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.base.lib.R;

import java.io.File;
import java.lang.reflect.Method;

/**
 * APP下载工具类
 */
public class NotificationDownloadUtils {
    /**
     * Passed both to the channel created on Android O and to the builder; the two must match for
     * the notification to show on O and later.
     */
    private static final String YOUR_CHANNEL_ID = "YOUR_NOTIFY_ID";

    private NotificationManager manager;
    private Notification notification;
    private Context context;

    private String installPath;

    /**
     * Action shared by the receiver filter and the PendingIntent in done(); the two must match.
     */
    private String STATUS_BAR_COVER_CLICK_INSTALL = "install";

    public NotificationDownloadUtils(Context context, String url, String saveDir) {
        this(context, url, saveDir, null);
    }

    public NotificationDownloadUtils(Context context, String url, String saveDir, ProgressBar progressBar) {
        this(context, url, saveDir, progressBar, null);
    }

    public NotificationDownloadUtils(Context context, String url, String saveDir, ProgressBar progressBar, TextView progressBarText) {
        this.context = context;
        String appName = context.getResources().getString(R.string.app_name);
        // saveDir is concatenated directly, so it needs a trailing separator: saveDir
        // "/sdcard/dl/" with app_name "Demo" gives "/sdcard/dl/Demo.apk" and the file name
        // "Demo.apk".
        String absPath = saveDir + appName + ".apk";
        String fileName = new File(absPath).getName();
        // The notification and manager are set up before the download starts, because the download
        // callbacks update both.
        initNotification(fileName);
        startDownload(url, absPath, progressBar, progressBarText);
    }

    /**
     * 初始化Notification
     */
    private void initNotification(String fileName) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification must name an existing channel; older versions build the
        // notification directly and set its icon field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the APK file, and IMPORTANCE_LOW keeps the repeated
            // progress updates silent.
            NotificationChannel mChannel = new NotificationChannel(
                    YOUR_CHANNEL_ID,
                    fileName,
                    NotificationManager.IMPORTANCE_LOW
            );
            manager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(context,YOUR_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.app_icon)
                    .build();
        } else {
            notification = new Notification();
            notification.icon = R.mipmap.app_icon;
        }
        // The custom RemoteViews replaces the standard layout; later steps change only views
        // inside it and re-post with notify.
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_view);
        notification.contentView.setTextViewText(R.id.tv_file_name, fileName);
        manager.notify(0, notification);
    }

    private void startDownload(String url, String absPath, ProgressBar progressBar, TextView progressBarText) {
        File file = new File(absPath);
        if (file.exists()) {
            // Removes an earlier download so the new file is written from scratch.
            file.delete();
        }
        DownFileUtils.download(url, new File(absPath), new FileDownCallback() {

            // Last percentage posted to the notification; notify runs only when progress changes,
            // so many callbacks at 42 cause one update.
            private int current = 0;

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int progress, long total) {
                super.onProgress(progress, total);
                // The on-screen bar and text are optional, and the text is updated only when a bar
                // was also given.
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    progressBar.setMax(100);
                    if (progressBarText != null) {
                        progressBarText.setText(progress + "%");
                    }
                }
                if (progress != current) {
                    // A maximum of 100 means progress is treated as a percentage.
                    notification.contentView.setProgressBar(R.id.pb_progress, 100, progress, false);
                    manager.notify(0, notification);
                    current = progress;
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                // Stored for done() and InstallReceiver, which both install from this path.
                installPath = absPath;
                done();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // On failure the bar gives way to the result text showing down_failure; no install
                // step or click action is added.
                notification.contentView.setViewVisibility(R.id.pb_progress, View.INVISIBLE);
                notification.contentView.setViewVisibility(R.id.tv_result, View.VISIBLE);
                notification.contentView.setTextViewText(R.id.tv_result, context.getString(R.string.down_failure));
                manager.notify(0, notification);
            }
        });
    }

    /**
     * 下载完成后调用
     */
    public void done() {
        notification.contentView.setViewVisibility(R.id.pb_progress, View.INVISIBLE);
        notification.contentView.setViewVisibility(R.id.tv_result, View.VISIBLE);
        manager.notify(0, notification);
        // Installation starts at once; the receiver registered below lets a later tap on the
        // notification start it again.
        installApp(context, new File(installPath));
        IntentFilter filter = new IntentFilter();
        filter.addAction(STATUS_BAR_COVER_CLICK_INSTALL);
        // InstallReceiver is an inner class, so it reads installPath from this instance when the
        // broadcast arrives.
        context.registerReceiver(new InstallReceiver(), filter);
        Intent installIntent = new Intent(STATUS_BAR_COVER_CLICK_INSTALL);
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, installIntent, 0);
        // Tapping the root view of the notification layout sends the install broadcast built
        // above.
        notification.contentView.setOnClickPendingIntent(R.id.rl_root, resultPendingIntent);
        manager.notify(0, notification);
    }

    /**
     * 安装Apk
     *
     * @param context
     * @param file
     */
    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, "com.base.lib.fileProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = FileProvider.getUriForFile(context, "com.base.lib.fileProvider", file);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            }

        } else {
            // Before N a plain file Uri works, and FLAG_ACTIVITY_NEW_TASK allows starting from a
            // non-activity context.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Inner class, so it can read installPath and the action string of the instance that
     * registered it.
     */
    class InstallReceiver extends BroadcastReceiver {
        public InstallReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action; the check still guards onReceive against any
            // other intent.
            if (intent.getAction().equals(STATUS_BAR_COVER_CLICK_INSTALL)) {
                installApp(context, new File(installPath));
                try {
                    // 通过反射收起状态栏
                    Object systemService = context.getSystemService("statusbar");
                    Method method;
                    // The status bar service method is named collapse up to API 16 and
                    // collapsePanels after, so the name is chosen by SDK level; any reflection
                    // failure is printed and ignored, leaving the panel open.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        method = systemService.getClass().getMethod("collapse");
                    } else {
                        method = systemService.getClass().getMethod("collapsePanels");
                    }
                    method.invoke(systemService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
