/* Stand-in for MobTech ShareSDK (cn.sharesdk.framework), not served (native, the platforms' share and sign-in
 * services): a share reports completion; authorize() signs in the platform user whose id is the setting
 * `share.user.id` (Java system property, default open-1001). Outcomes reach the listener on the main thread. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(android.graphics.Bitmap imageData) {
            values.put("imageData", imageData);
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        handler.post(() -> {
            db.setUserId(System.getProperty("share.user.id", "open-1001"));
            HashMap<String, Object> result = new HashMap<>();
            result.put("userId", db.getUserId());
            if (listener != null) {
                listener.onComplete(this, ACTION_AUTHORIZING, result);
            }
        });
    }

    /**
     * Nothing is sent to any platform in this stub, unlike ShareSDK, which passes the params to
     * the chosen platform; the listener only gets a copy of the params as its result map.
     */
    public void share(ShareParams params) {
        HashMap<String, Object> result = new HashMap<>(params.values);
        handler.post(() -> {
            if (listener != null) {
                listener.onComplete(this, ACTION_SHARE, result);
            }
        });
    }
}
