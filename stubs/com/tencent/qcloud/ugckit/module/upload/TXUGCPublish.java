/* Stand-in for Tencent UGCKit's TXUGCPublish (com.tencent.qcloud.ugckit.module.upload), never published
 * (uploads to Tencent's VOD service, not reachable here): the "uploaded" video and cover stay where they are;
 * the result, on the main thread, gives their file:// URLs. */
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class TXUGCPublish {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
        this.context = context;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (param == null || param.videoPath == null || param.videoPath.isEmpty()) {
            return -1;
        }
        File video = new File(param.videoPath);
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        if (video.isFile()) {
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
            result.descMsg = "";
            result.videoURL = Uri.fromFile(video).toString();
            result.coverURL = param.coverPath != null && !param.coverPath.isEmpty()
                    ? Uri.fromFile(new File(param.coverPath)).toString() : null;
        } else {
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_VIDEO_FAILED;
            result.descMsg = "cannot read " + param.videoPath;
        }
        long size = video.length();
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (result.retCode == TXUGCPublishTypeDef.PUBLISH_RESULT_OK) {
                // Progress is reported once, at full size and only on success. The library reports
                // it repeatedly while the upload runs.
                listener.onPublishProgress(size, size);
            }
            listener.onPublishComplete(result);
        });
        return 0;
    }
}
