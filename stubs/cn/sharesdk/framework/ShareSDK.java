/* Stand-in for MobTech ShareSDK (cn.sharesdk.framework), not served: one Platform per name. */
package cn.sharesdk.framework;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static WeakReference<Activity> activity;

    /**
     * Any name gets a Platform; ShareSDK itself gives null for unknown names.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void setActivity(Activity activity) {
        ShareSDK.activity = new WeakReference<>(activity);
    }
}
