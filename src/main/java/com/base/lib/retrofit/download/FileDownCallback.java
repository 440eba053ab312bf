/*
 * Callback base with empty hooks for start, progress, completion and failure; subclasses override
 * only the hooks they need.
 */
package com.base.lib.retrofit.download;

/**
 * 文件下载回调
 */
public class FileDownCallback {

    public void onStart() {
    }

    public void onProgress(int progress, long total) {
    }

    public void onDone() {
    }

    public void onFailure() {
    }
}
