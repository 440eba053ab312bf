/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/** Entry point of the chat kit: init once from the Application, then log in. */
public class TUIKit {

    private static Context sAppContext;

    public static void init(Context context, int sdkAppID) {
        Context app = context.getApplicationContext();
        sAppContext = app != null ? app : context;
    }

    /** The context given to init, or the running Application when init was not called. */
    public static Context getAppContext() {
        if (sAppContext == null) {
            try {
                sAppContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return sAppContext;
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }
}
