/*
 * Downloads a URL into a file on a background thread with HttpURLConnection, and reports on the UI
 * thread through FileDownCallback. onStart fires before the work starts, and onProgress fires as
 * each new whole percent is reached. onDone fires when the body is fully written. onFailure fires
 * on a non-2xx status, an IOException or a cancel, after any partial file at savePath is deleted.
 */
package com.base.lib.retrofit.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 savePath，进度（0-100）与总大小回调给 FileDownCallback
 */
public class FileDownTask extends AsyncTask<Void, Long, Boolean> {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int TIME_OUT = 30 * 1000;

    private final String mUrl;
    private final File mSavePath;
    private final FileDownCallback mCallback;

    public FileDownTask(String url, File savePath, FileDownCallback callback) {
        mUrl = url;
        mSavePath = savePath;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            connection.connect();
            // Integer division maps every 2xx status to 2, so any other status returns false and
            // takes the failure path in onPostExecute.
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            // getContentLength yields -1 when the size is unknown; total then stays at or below
            // zero, so the download still runs but no progress is ever published.
            long total = connection.getContentLength();
            File parent = mSavePath.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, the
                // FileOutputStream below throws an IOException and the task returns false.
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(mSavePath)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long current = 0;
                long lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Cancellation is checked once per chunk, so a cancelled task stops on the
                    // next read; AsyncTask then calls onCancelled instead of onPostExecute.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, len);
                    current += len;
                    if (total > 0) {
                        // Computed as a long so current * 100 cannot overflow int; for example,
                        // 4096 of 8192 bytes gives 50, which is published only if the last value
                        // was not already 50.
                        long progress = current * 100 / total;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            publishProgress(progress, total);
                        }
                    }
                }
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (mCallback != null) {
            // values[0] is the percent (0-100) and values[1] is the total byte count, in the order
            // publishProgress passed them.
            mCallback.onProgress(values[0].intValue(), values[1]);
        }
    }

    @Override
    protected void onCancelled(Boolean succeed) {
        // A cancelled run may leave a partly written file, so it is removed before failure is
        // reported.
        if (mSavePath.exists()) {
            mSavePath.delete();
        }
        if (mCallback != null) {
            mCallback.onFailure();
        }
    }

    @Override
    protected void onPostExecute(Boolean succeed) {
        if (mCallback == null) {
            return;
        }
        // A null result is treated as failure, the same as false.
        if (succeed != null && succeed) {
            mCallback.onDone();
        } else {
            if (mSavePath.exists()) {
                mSavePath.delete();
            }
            mCallback.onFailure();
        }
    }
}
