/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

public class TUIKitLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
