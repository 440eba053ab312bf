/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.component.video.util;

import android.os.Build;

public class DeviceUtil {

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
