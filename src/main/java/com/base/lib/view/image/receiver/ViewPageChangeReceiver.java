/*
 * Receives the page-change broadcast sent by the image viewer and passes the page index to the
 * listener given at construction.
 */
package com.base.lib.view.image.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 大图浏览翻页时的广播（action "view_page_change_receiver"），把当前页同步给来源的 ViewPager
 */
public class ViewPageChangeReceiver extends BroadcastReceiver {

    public static final String ACTION = "view_page_change_receiver";
    public static final String POSITION = "position";

    private final PageChangeListener mPageChangeListener;

    public ViewPageChangeReceiver(PageChangeListener pageChangeListener) {
        mPageChangeListener = pageChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, broadcasts without a position, and a null listener are all ignored, so a
        // missing extra never reports page 0.
        if (ACTION.equals(intent.getAction()) && intent.hasExtra(POSITION) && mPageChangeListener != null) {
            mPageChangeListener.onPageChange(intent.getIntExtra(POSITION, 0));
        }
    }

    public interface PageChangeListener {
        void onPageChange(int position);
    }
}
