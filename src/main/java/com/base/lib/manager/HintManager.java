/*
 * Keeps one app-wide loading dialog and one toast. showDialog builds the dialog on first use and
 * reuses it while the same activity asks again; releaseStaleDialog first drops a dialog bound to a
 * different activity. dismissDialog hides the dialog and clears the reference, so the next
 * showDialog builds a fresh one. showToast cancels any pending toast before showing the new one.
 */
package com.base.lib.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.widget.Toast;

import com.base.lib.R;
import com.base.lib.dialog.ProgressDialog;

/**
 * 描述：控件管理
 */
public class HintManager {

    /**
     * ProgressDialog
     */
    public ProgressDialog mProgressDialog;

    /**
     * HintManager
     */
    private static HintManager mHintManager;

    /**
     * Toast
     */
    private Toast mToast;

    /**
     * 获取HintManager
     *
     * @return HintManager
     */
    public static HintManager getInstance() {
        // Created lazily on the first call and shared afterwards, so the dialog and toast fields
        // are shared by every caller.
        if (mHintManager == null) {
            synchronized (HintManager.class) {
                if (mHintManager == null) {
                    mHintManager = new HintManager();
                }
            }
        }
        return mHintManager;
    }


    /**
     * 显示加载进度条
     */
    public void showDialog(final Activity activity) {
        if (!activity.isFinishing()) {
            // Must run before the null check: a dialog built for another activity is discarded
            // here, so the reuse below only happens for the same activity.
            releaseStaleDialog(activity);
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(activity, activity.getString(R.string.default_load_des));
                // Cancelling the dialog, for example with Back, finishes the activity that showed
                // it.
                mProgressDialog.setOnCancelListener(dialog -> activity.finish());
            }
            mProgressDialog.show();
        }
    }


    /**
     * 显示加载进度条
     *
     * @param activity activity
     * @param des      描述
     */
    public void showDialog(final Activity activity, String des) {
        if (!activity.isFinishing()) {
            releaseStaleDialog(activity);
            // When a dialog for this activity already exists, des is ignored and the dialog keeps
            // the text it was built with.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(activity, des);
                mProgressDialog.setOnCancelListener(dialog -> activity.finish());
            }
            mProgressDialog.show();
        }
    }


    /**
     * 释放属于其他activity的加载进度条
     */
    private void releaseStaleDialog(Activity activity) {
        // Dialog.getContext() usually returns a themed wrapper around the activity, so its base
        // context is compared with the caller by identity.
        if (mProgressDialog != null
                && ((ContextWrapper) mProgressDialog.getContext()).getBaseContext() != activity) {
            dismissDialog();
            // Cleared here as well because dismissDialog leaves the field set when the dialog is
            // not showing.
            mProgressDialog = null;
        }
    }

    /**
     * 隐藏加载进度条
     */
    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            Context context = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
            // Dismiss is skipped for a finishing or destroyed activity, but the reference is still
            // cleared below so that dialog is never reused.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    mProgressDialog.dismiss();
                }
            } else {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * 显示Toast
     *
     * @param context context
     * @param msg     msg
     */
    public void showToast(Context context, String msg) {
        // 隐藏Toast
        if (mToast != null) {
            // Cancelling first replaces the visible toast at once instead of queuing the new
            // message behind it.
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.show();
    }
}
