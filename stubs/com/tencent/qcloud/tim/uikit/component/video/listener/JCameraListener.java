/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.component.video.listener;

import android.graphics.Bitmap;

/** What JCameraView produced: a picture, or a video file with its first frame and length in ms. */
public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame, long duration);
}
