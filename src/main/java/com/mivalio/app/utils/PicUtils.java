/*
 * Writes a bitmap to a JPEG file named by timestamp and returns its absolute path.
 */
package com.mivalio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.base.lib.config.FileConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class PicUtils {

    /**
     * 把图片保存为 JPEG 文件（FileConfig.IMAGE_TEMP_PATH 下）
     *
     * @return 文件路径，保存失败时返回 null
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(FileConfig.IMAGE_TEMP_PATH);
        // If the temp folder is missing and cannot be created, the app cache directory is used
        // instead so the save can still go ahead.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        // The millisecond timestamp makes the name unique per millisecond.
        File file = new File(dir, "pet_image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100. try-with-resources closes the stream, and any IOException
            // becomes a null return.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
