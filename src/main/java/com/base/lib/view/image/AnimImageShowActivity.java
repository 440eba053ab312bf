/*
 * Opens the full-screen image viewer with a scale-up transition from the tapped view. The three
 * startImageActivity overloads differ only in how they pick the start view and whether page
 * changes are reported; all of them build the same Intent in start. When the sync flag is set,
 * every page selection is broadcast so that a ViewPageChangeReceiver can follow along.
 */
package com.base.lib.view.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.view.image.receiver.ViewPageChangeReceiver;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 大图浏览：从被点击的图片放大进入。
 * 从轮播图（ViewPager）进入时，翻页会广播当前页，来源轮播图（ViewPageCycleImageView.addSyn）随之同步。
 */
public class AnimImageShowActivity extends ImageShowActivity {

    /** 是否把翻页同步给来源 ViewPager */
    public static final String SYNC_KEY = "sync_key";

    /**
     * 浏览一组图片
     *
     * @param views    各图片对应的控件（放大动画的起点）
     * @param urls     图片地址
     * @param position 当前点击的图片
     */
    public static void startImageActivity(Activity activity, View[] views, String[] urls, int position) {
        // A null array or an out-of-range position just means there is no start view, so the
        // activity opens without the scale animation.
        View view = views != null && position >= 0 && position < views.length ? views[position] : null;
        start(activity, view, new ArrayList<>(Arrays.asList(urls)), position, false);
    }

    /**
     * 浏览单张图片
     */
    public static void startImageActivity(Activity activity, View view, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        start(activity, view, urls, 0, false);
    }

    /**
     * 浏览轮播图中的图片，翻页同步回轮播图
     */
    public static void startImageActivity(Activity activity, ViewPager viewPager, ArrayList<String> urls, int position) {
        start(activity, viewPager, urls, position, true);
    }

    private static void start(Activity activity, View view, ArrayList<String> urls, int position, boolean sync) {
        Intent intent = new Intent(activity, AnimImageShowActivity.class);
        intent.putStringArrayListExtra(URL_KEY, urls);
        intent.putExtra(CURRENT_KEY, position);
        intent.putExtra(SYNC_KEY, sync);
        Bundle options = null;
        // A view that has not been laid out has zero size and would give an empty animation
        // origin, so it is skipped. A null options bundle gives the default transition.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        }
        activity.startActivity(intent, options);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (getIntent().getBooleanExtra(SYNC_KEY, false)) {
            Intent intent = new Intent(ViewPageChangeReceiver.ACTION);
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra(ViewPageChangeReceiver.POSITION, position);
            sendBroadcast(intent);
        }
    }
}
