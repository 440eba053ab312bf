/*
 * Scans the installed-package list and reports whether one exact package name is present.
 */
package com.mivalio.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 检查第三方应用是否安装
 */
public class AvilibleUtils {

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        // Linear search over every installed package; it returns true at the first exact name
        // match.
        for (PackageInfo info : packages) {
            if ("com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
