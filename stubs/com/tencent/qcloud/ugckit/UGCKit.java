/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit), never published: the app context the kit works in.
 * It is the one given to init(), else the running Application. */
package com.tencent.qcloud.ugckit;

import android.content.Context;

public class UGCKit {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("UGCKit.init(Context) was not called", e);
            }
        }
        return appContext;
    }
}
