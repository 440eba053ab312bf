/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit), never published: same context as UGCKit. */
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKitImpl {
    public static Context getAppContext() {
        return UGCKit.getAppContext();
    }
}
