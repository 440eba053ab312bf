/*
 * Shares a web page to social platforms through ShareSDK, or through the Tencent SDK when QQ is
 * chosen in the image-URL overload, and also offers clipboard copy and a small boolean preference
 * store. Each share call stores its listener and context on the single shared instance, builds the
 * share parameters, and registers callbacks that post a numeric code to one Handler, which turns
 * the code into a toast. Only a completed share calls the listener's ok(). Because the listener
 * and context are shared fields, a new share call replaces those used by a share still awaiting
 * its callback.
 */
package com.mivalio.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.base.lib.manager.HintManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

@NBSInstrumented
public class ShareUtil {
    /**
     * Created lazily by initShareUtil and returned to every caller, so all shares go through this
     * one instance.
     */
    private static ShareUtil shareutil;
    private OnShareOkListener mListener;
    private Context mContext;

    /*
     * 获取该工具类的实例
     *
     *return ShareUtil
     */
    public static ShareUtil initShareUtil() {
        if (shareutil == null) {
            synchronized (ShareUtil.class) {
                // Checked again under the class lock so a thread that waited for the lock reuses
                // the instance another thread just created.
                if (shareutil == null) {
                    shareutil = new ShareUtil();
                }
            }
        }
        return shareutil;
    }

    /**
     * Name of the private SharedPreferences file that putBoolean and getBoolean use.
     */
    public static final String NAME = "config";

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * instance, so toasts run there and use whatever mContext holds when the message is handled.
     * Codes: 0 success, 1 failure, 2 cancel, 3 WeChat not installed, 4 QQ not installed; any other
     * code shows nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    HintManager.getInstance().showToast(mContext, "分享成功");
                    break;
                case 1:
                    HintManager.getInstance().showToast(mContext, "分享失败");
                    break;
                case 2:
                    HintManager.getInstance().showToast(mContext, "分享取消");
                    break;
                case 3:
                    HintManager.getInstance().showToast(mContext, "尚未安装,请安装微信客户端");
                    break;
                case 4:
                    HintManager.getInstance().showToast(mContext, "尚未安装,请安装QQ客户端");
                    break;
            }
        }
    };

    /*
     * 自定义 OnShareOkListener 接口
     */
    public interface OnShareOkListener {
        /**
         * Called only from a completed share, never on error or cancel.
         */
        void ok();
    }


    /*
     * 初始化界面并执行分享的相应的回调方法
     * @param context  当前的上下文
     * @param platformname  需要分享的平台名称
     * @param title  需要分享的标题
     * @param content  需要分享的内容
     * @param url  分享所点击的页面的url
     * @param listener  分享成功的回调接口OnShareOkListener
     *return void
     */
    public void showShare(Context context, String platformname, String title, String content,
                          String url, OnShareOkListener listener) {
        // Stored on the shared instance rather than captured, so the callbacks below read whatever
        // listener and context the latest call set.
        this.mListener = listener;
        this.mContext = context;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // This overload always sends the bundled logo bitmap as image data, since it takes no
        // image URL.
        sp.setImageData(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.logo));
        sp.setText(content);
        sp.setTitle(title);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformname);
        //设置分享事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                // The success toast is only queued, while ok() runs directly on the thread that
                // delivers this callback.
                handler.sendEmptyMessage(0);
                if (mListener != null) {
                    mListener.ok();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                String message = throwable.toString();
                // Missing clients are recognised only by the exact toString text of the throwable;
                // any other text, even for the same cause wrapped differently, falls to code 1,
                // the generic failure toast.
                if (message.equals("cn.sharesdk.wechat.utils.WechatClientNotExistException")) {
                    handler.sendEmptyMessage(3);
                } else if (message.equals("java.lang.Throwable: QQClientNotExistException")) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(2);
            }
        });
        // 执行分享
        platform.share(sp);
    }


    /*
     * 初始化界面并执行分享的相应的回调方法
     * @param context  当前的上下文
     * @param platformname  需要分享的平台名称
     * @param title  需要分享的标题
     * @param content  需要分享的内容
     * @param imageurl  网络图片的url
     * @param url  分享所点击的页面的url
     * @param listener  分享成功的回调接口OnShareOkListener
     *return void
     */
    public void showShare(Context context, String platformname, String title, String content,
                          String imageurl, String url, OnShareOkListener listener) {
        this.mListener = listener;
        this.mContext = context;
        // QQ bypasses ShareSDK and goes to the Tencent SDK, so the image URL is passed on as-is
        // even when empty, and the logo fallback below applies only to other platforms.
        if (platformname.equals(QQ.NAME)) {
            onClickShare(title, content, imageurl, url);
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(content);
        sp.setTitle(title);
        sp.setUrl(url);
        // A non-empty image URL is sent for the platform to fetch; null or empty falls back to
        // decoding the bundled logo.
        if (!TextUtils.isEmpty(imageurl)) {
            sp.setImageUrl(imageurl);
        } else {
            sp.setImageData(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.logo));
        }

        Platform platform = ShareSDK.getPlatform(platformname);
        //设置分享事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                handler.sendEmptyMessage(0);
                if (mListener != null) {
                    mListener.ok();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                String message = throwable.toString();
                if (message.equals("cn.sharesdk.wechat.utils.WechatClientNotExistException")) {
                    handler.sendEmptyMessage(3);
                } else if (message.equals("java.lang.Throwable: QQClientNotExistException")) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(2);
            }
        });
        // 执行分享
        platform.share(sp);
    }

    private void onClickShare(String title, String content, String imageurl, String url) {
        // mContext is cast to Activity for shareToQQ below, so on the QQ path the context passed
        // to showShare must be an Activity or the cast throws ClassCastException.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        final Bundle bundle = new Bundle();
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);//标题
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);//摘要
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);//内容地址
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageurl);//网络图片地址
        tencent.shareToQQ((Activity) mContext, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                handler.sendEmptyMessage(0);
                if (mListener != null) {
                    mListener.ok();
                }
            }

            @Override
            public void onError(UiError uiError) {
                // Every Tencent error maps to code 1; code 4 for a missing QQ client comes only
                // from the ShareSDK callbacks.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onCancel() {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /*
     * 初始化界面并执行分享的相应的回调方法
     * @param context  当前的上下文
     * @param platformname  需要分享的平台名称
     * @param title  需要分享的标题
     * @param content  需要分享的内容
     * @param imageurl  网络图片的url
     * @param url  分享所点击的页面的url
     * @param listener  分享成功的回调接口OnShareOkListener
     *return void
     */
    public void showShareUser(Context context, String platformname, String title, String content,
                              String imageurl, String url, OnShareOkListener listener) {
        // Same flow as the image-URL showShare but with no QQ branch, so QQ also goes through
        // ShareSDK here, and the fallback image is the default user head instead of the logo.
        this.mListener = listener;
        this.mContext = context;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText(content);
        sp.setTitle(title);
        sp.setUrl(url);
        if (!TextUtils.isEmpty(imageurl)) {
            sp.setImageUrl(imageurl);
        } else {
            sp.setImageData(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.default_user_head));
        }

        Platform platform = ShareSDK.getPlatform(platformname);
        //设置分享事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                handler.sendEmptyMessage(0);
                if (mListener != null) {
                    mListener.ok();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                String message = throwable.toString();
                if (message.equals("cn.sharesdk.wechat.utils.WechatClientNotExistException")) {
                    handler.sendEmptyMessage(3);
                } else if (message.equals("java.lang.Throwable: QQClientNotExistException")) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(2);
            }
        });
        // 执行分享
        platform.share(sp);
    }


    /*
     * 设置OnShareOkListener
     * @param listener  查看OnShareOkListener接口
     *return void
     */
    public void setOnShareOkListener(OnShareOkListener listener) {
        // Only replaces the listener; each showShare call overwrites it again with its own
        // listener argument, so a listener set before a share call does not survive it.
        this.mListener = listener;
    }

    public void copy(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the text as plain text with a null label, then always shows the copied toast.
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        HintManager.getInstance().showToast(context, "复制成功");

    }

    public static void putBoolean(Context context, String key, boolean b) {
        SharedPreferences sp = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        // commit() writes synchronously and blocks the caller until the value is saved, unlike
        // apply().
        edit.putBoolean(key, b).commit();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        // Returns defValue when the key was never written.
        return sp.getBoolean(key, defValue);
    }


}
