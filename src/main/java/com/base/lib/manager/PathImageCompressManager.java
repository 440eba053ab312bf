/*
 * Compresses a list of image files in the background and reports each resulting path one at a
 * time. startCompress stores the listener and starts a new SaveImageTask. The task passes files
 * under 1 MiB through untouched and re-encodes larger ones as JPEG into
 * FileConfig.IMAGE_TEMP_PATH. Each path goes to the UI thread through publishProgress, with a flag
 * telling whether it is the last item, and onProgressUpdate hands it on as a one-element list. The
 * listener is shared instance state read at every update, so a later startCompress call redirects
 * the updates of a task that is still running.
 */
package com.base.lib.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.base.lib.config.FileConfig;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：地址图片压缩类
 */
public class PathImageCompressManager {

    /**
     * PathImageCompressManager
     */
    private static PathImageCompressManager mPathImageCompressManager;

    /**
     * SaveImageTask
     */
    private SaveImageTask mSaveImageTask;

    /**
     * PathImageCompressListener
     */
    private PathImageCompressListener mPathImageCompressListener;

    /**
     * getInstance
     *
     * @return PathImageCompressManager
     */
    public static PathImageCompressManager getInstance() {
        // Lazily created and shared, so the task and listener fields below are app-wide rather
        // than per caller.
        if (mPathImageCompressManager == null) {
            synchronized (PathImageCompressManager.class) {
                if (mPathImageCompressManager == null) {
                    mPathImageCompressManager = new PathImageCompressManager();
                }
            }
        }
        return mPathImageCompressManager;
    }

    /**
     * 开始压缩
     *
     * @param imagePaths                  图片列表
     * @param pathImageCompressListener PathImageCompressListener
     */
    public void startCompress(List<String> imagePaths, PathImageCompressListener pathImageCompressListener) {
        mPathImageCompressListener = pathImageCompressListener;
        mSaveImageTask = new SaveImageTask();
        // AsyncTask.execute must be called on the main thread and, on current Android versions,
        // queues tasks on a serial executor, so a second call waits for the first task to finish.
        mSaveImageTask.execute(imagePaths);
    }

    /**
     * 取消压缩
     */
    public void cancel() {
        if (mSaveImageTask != null) {
            Log.e("CompressLog", "停止");
            // cancel(true) may interrupt the worker thread; only the most recently started task is
            // held, so earlier tasks cannot be reached from here.
            mSaveImageTask.cancel(true);
        } else {
            Log.e("CompressLog", "没有");
        }
    }

    /**
     * 压缩回调
     */
    public interface PathImageCompressListener {

        /**
         * 压缩完成回调
         *
         * @param compressImagePaths 压缩后的图片列表
         * @param isFinish           最后一个了吗
         */
        void onCompressComplete(List<String> compressImagePaths, boolean isFinish);

    }


    /**
     * Async task that compresses the given image paths into the temp directory
     * and reports each resulting path as progress
     */
    @NBSInstrumented
    private class SaveImageTask extends AsyncTask<List<String>, String, Void> {

        @Override
        protected Void doInBackground(List<String>... imagePaths) {
            // Only the first varargs element is read; an empty list publishes nothing, so the
            // listener is never called.
            List<String> datas = imagePaths[0];
            int length = datas.size();
            for (int i = 0; i < length; i++) {
                String imagePath = datas.get(i);
                Log.e("CompressLog", "-------------------------------------------------------");
                Log.e("CompressLog", "压缩前：" + FormetFileSize(new File(imagePath).length()));
                // The threshold is 1024 * 1024 = 1,048,576 bytes: a 900 KB file keeps its original
                // path, while a 2 MB file is compressed. A missing file has length 0 and is passed
                // through.
                if (new File(imagePath).length() >= (1024 * 1024)) {
                    String temPath = compressImage(imagePath);
                    // The flag is "yes" only for index length - 1: with three paths the updates
                    // carry no, no, yes.
                    publishProgress(temPath, (i == (length - 1)) ? "yes" : "no");
                    Log.e("CompressLog", "压缩后：" + FormetFileSize(new File(temPath).length()));
                } else {
                    Log.e("CompressLog", "不压缩");
                    publishProgress(imagePath, (i == (length - 1)) ? "yes" : "no");
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread; with a null listener the update is dropped.
            if (mPathImageCompressListener != null) {
                List<String> list = new ArrayList<>();
                list.add(values[0]);
                mPathImageCompressListener.onCompressComplete(list, values[1].equals("yes"));
            }
        }

        /**
         * 压缩图片
         *
         * @param filePath 图片地址
         * @return 压缩后的图片地址
         */
        public String compressImage(String filePath) {
            File file = new File(filePath);
            String fileName = file.getName();
            int pos = fileName.lastIndexOf(".");
            // The output keeps the base name and switches the extension: photo.png becomes
            // <temp>/photo.jpg, and a name without a dot simply gets .jpg appended.
            String outFilePath = getTempDir() + File.separator + (pos < 0 ? fileName : fileName.substring(0, pos)) + ".jpg";
            File outFile = new File(outFilePath);
            // Any file left from an earlier run under the same name is removed before the new one
            // is written.
            if (outFile.exists()) {
                outFile.delete();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory
            // of the full-size bitmap; alpha is dropped, which JPEG cannot store anyway.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
            // A file that cannot be decoded as an image is reported under its original path.
            if (bitmap == null) {
                return filePath;
            }
            try {
                BufferedOutputStream outputStream = new BufferedOutputStream(
                        new FileOutputStream(outFilePath));
                // JPEG quality 40 on the 0–100 scale; the buffer is flushed only when encoding
                // succeeded, and the output path is returned even when an IOException is caught.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream)) {
                    outputStream.flush();
                }
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // recycle frees the pixel memory right after writing, since the bitmap is not used
                // after this method.
                bitmap.recycle();
            }
            return outFilePath;
        }


        /**
         * 获取存放图片文件的路径
         *
         * @return 存放图片文件的路径
         */
        public String getTempDir() {
            File tempFile = new File(FileConfig.IMAGE_TEMP_PATH);
            // Creates the directory tree on first use; the absolute path is returned whether or
            // not mkdirs succeeded.
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            return tempFile.getAbsolutePath();
        }

        /**
         * 格式化文件大小
         *
         * @param fileS 文件大小
         * @return 格式化后的文件大小
         */
        private String FormetFileSize(long fileS) {
            // Examples: 1536 gives 1.50KB and 1048576 gives 1.00MB, while sizes under 1024 also
            // print two decimals, such as 512.00B. Zero returns early as 0B, because the "#.00"
            // pattern would print .00.
            DecimalFormat df = new DecimalFormat("#.00");
            String fileSizeString;
            if (fileS == 0) {
                return "0B";
            }
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
            return fileSizeString;
        }

    }

}
