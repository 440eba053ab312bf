/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.module.upload), never published: types of a video
 * publish. */
package com.tencent.qcloud.ugckit.module.upload;

public class TXUGCPublishTypeDef {
    public static final int PUBLISH_RESULT_OK = 0;
    /** The video file to publish could not be read. */
    public static final int PUBLISH_RESULT_UPLOAD_VIDEO_FAILED = 1003;

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
