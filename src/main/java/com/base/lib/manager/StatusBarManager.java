/*
 * Configures an activity's status bar through ImmersionBar. It either lets content extend under
 * the bar with no color set, or pads the content below a colored bar.
 */
package com.base.lib.manager;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarManager {

    /**
     * StatusBarManager
     */
    private static volatile StatusBarManager mStatusBarManager;

    /**
     * 获取实例
     *
     * @return StatusBarManager
     */
    public static StatusBarManager getInstance() {
        if (mStatusBarManager == null) {
            synchronized (StatusBarManager.class) {
                if (mStatusBarManager == null) {
                    // Creation is guarded by the class lock and the volatile field, so concurrent
                    // first calls still share a single instance.
                    mStatusBarManager = new StatusBarManager();
                }
            }
        }
        return mStatusBarManager;
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity       Activity
     * @param isDarkFont     状态栏字体是否为深色
     * @param statusBar      是否沉浸（不设置状态栏颜色）
     * @param statusBarColor 状态栏颜色
     */
    public void setImmersiveStatusBar(Activity activity, boolean isDarkFont, boolean statusBar, int statusBarColor) {
        // With statusBar true the content is laid out under the bar and no color is set. Otherwise
        // fitsSystemWindows(true) keeps content below the bar and statusBarColor fills it. In both
        // branches, 0.2f is the alpha ImmersionBar adds to the bar on devices that cannot switch
        // to dark status-bar text.
        if (statusBar) {
            ImmersionBar.with(activity)
                    .statusBarDarkFont(isDarkFont, 0.2f)
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(isDarkFont, 0.2f)
                    .statusBarColor(statusBarColor)
                    .init();

        }
    }

}
