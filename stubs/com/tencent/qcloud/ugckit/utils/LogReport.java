/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.utils), never published: play reports (sent to
 * Tencent's statistics service by the real kit) go to Android's log. */
package com.tencent.qcloud.ugckit.utils;

import android.util.Log;

public class LogReport {
    private static final String TAG = "LogReport";
    private static LogReport instance;

    private LogReport() {
    }

    public static synchronized LogReport getInstance() {
        if (instance == null) {
            instance = new LogReport();
        }
        return instance;
    }

    public void reportVodPlaySucc(int event) {
        Log.i(TAG, "vod play succeeded, event " + event);
    }

    public void reportVodPlayFail(int event) {
        Log.i(TAG, "vod play failed, event " + event);
    }
}
