/*
 * FileProvider subclass whose name helper returns the fixed AUTHORITY constant whatever context is
 * passed, so every content URI is built with the same authority string.
 */
package com.base.lib.manager.imagepicker.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * 库的 FileProvider（清单中 authority 为 com.base.lib.fileProvider，路径见 res/xml/baselib_file_paths.xml），
 * 用于把本地图片、视频、安装包以 content:// 分享给其他应用
 */
public class ImagePickerProvider extends FileProvider {

    public static final String AUTHORITY = "com.base.lib.fileProvider";

    public static String getFileProviderName(Context context) {
        return AUTHORITY;
    }
}
