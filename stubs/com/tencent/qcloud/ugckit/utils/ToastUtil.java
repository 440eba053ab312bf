/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.utils), never published: toasts on the main thread. */
package com.tencent.qcloud.ugckit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.ugckit.UGCKit;

public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        Runnable toast = () -> Toast.makeText(UGCKit.getAppContext(), message, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            handler.post(toast);
        }
    }
}
