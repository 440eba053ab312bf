/* Stand-in for Tencent LiteAV (com.tencent.rtmp), not served (native): logs to Android's log. */
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
