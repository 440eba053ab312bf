/* Stand-in for Baidu Map SDK (com.baidu.mapapi), not served (native, GL): initialisation keeps the app context. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
