/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /** Saves the bitmap as a JPEG in the cache folder dir; returns its path, "" when it could not be written. */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        Context context = TUIKit.getAppContext();
        if (context == null || bitmap == null) {
            return "";
        }
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File folder = new File(base, dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            TUIKitLog.i("FileUtil", "saveBitmap failed: " + e);
            return "";
        }
        return file.getAbsolutePath();
    }
}
