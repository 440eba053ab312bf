/*
 * Builds absolute paths under external storage for install packages, temporary and edited images,
 * and two video folders. The paths are computed once, when the class is loaded. init() creates
 * only the package, temp-image and edit-image folders if they are absent, so the two video folders
 * must be created elsewhere before files are written into them.
 */
package com.base.lib.config;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件存放路径
 */

public class FileConfig {

    /**
     * 更新安装包存放地址
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "pet/apk/";

    /**
     * Each path ends with a slash, so a file name can be appended directly.
     */
    public static final String IMAGE_TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/petsTemp/";
    public static final String IMAGE_EDIT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/petsEdit/";
    public static final String VIDEO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/petsVideo/";
    public static final String VIDEO_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Video/petsVideo/";

    public static void init() {
        ArrayList<File> list = new ArrayList<>();
        list.add(new File(APP_PATH));
        list.add(new File(IMAGE_TEMP_PATH));
        list.add(new File(IMAGE_EDIT_PATH));
        for (File file : list) {
            // Folders that already exist are skipped.
            if (!file.exists()) {
                file.mkdirs();//这个可以帮你创建多级目录
            }
        }
    }
}
