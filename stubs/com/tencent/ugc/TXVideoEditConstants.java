/* Stand-in for Tencent LiteAV UGC (com.tencent.ugc), not served: data types of the video reader and editor. */
package com.tencent.ugc;

public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;
    /** Output quality of generateVideo. */
    public static final int VIDEO_COMPRESSED_720P = 3;

    /** What TXVideoInfoReader read from a file. */
    public static class TXVideoInfo {
        /** Length in ms. */
        public long duration;
    }

    /** The outcome of TXVideoEditer.processVideo. */
    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
