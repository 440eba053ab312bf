/*
 * Starts a FileDownTask that downloads url into savePath, either on AsyncTask's shared thread pool
 * or on a given Executor. An empty url or a null savePath returns at once without starting a task
 * or calling any callback.
 */
package com.base.lib.retrofit.download;

import android.os.AsyncTask;

import com.base.lib.utils.StringUtils;

import java.io.File;
import java.util.concurrent.Executor;

public class DownFileUtils {

    public static void download(String url, File savePath, FileDownCallback callback) {
        if (StringUtils.isEmpty(url) || savePath == null) return;
        new FileDownTask(url, savePath, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void download(String url, File savePath, Executor executor, FileDownCallback callback) {
        if (StringUtils.isEmpty(url) || savePath == null) return;
        new FileDownTask(url, savePath, callback).executeOnExecutor(executor);
    }

}
