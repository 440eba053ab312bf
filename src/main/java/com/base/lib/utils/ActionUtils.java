/*
 * Opens a page in WebActivity, passing the title and the URL as intent extras.
 */
package com.base.lib.utils;

import android.content.Context;
import android.content.Intent;

import com.base.lib.view.web.WebActivity;

/**
 * 页面跳转
 */
public class ActionUtils {

    /**
     * 打开网页
     *
     * @param url   网址
     * @param title 标题
     */
    public static void loadWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.TITLE, title);
        intent.putExtra(WebActivity.CONTEN, url);
        // No FLAG_ACTIVITY_NEW_TASK is set, so pass an Activity context.
        context.startActivity(intent);
    }
}
