/* Stand-in for the QQ Open SDK (com.tencent.tauth), not served (QQ's share service): a share reports
 * completion, with the shared fields as the response, on the main thread. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {
    private final String appId;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            for (String key : params.keySet()) {
                response.put(key, params.get(key));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        handler.post(() -> listener.onComplete(response));
    }
}
