/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.module.effect), never published: holds the editor
 * (the LiteAV stand-in's TXVideoEditer), the video's info and the cut range. */
package com.tencent.qcloud.ugckit.module.effect;

import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

public class VideoEditerSDK {
    private static VideoEditerSDK instance;

    private TXVideoEditer editer;
    private TXVideoEditConstants.TXVideoInfo videoInfo;
    private long cutterStartTime;
    private long cutterEndTime;

    private VideoEditerSDK() {
    }

    public static synchronized VideoEditerSDK getInstance() {
        if (instance == null) {
            instance = new VideoEditerSDK();
        }
        return instance;
    }

    public void initSDK() {
        editer = new TXVideoEditer(UGCKit.getAppContext());
        videoInfo = null;
        cutterStartTime = 0;
        cutterEndTime = 0;
    }

    public TXVideoEditer getEditer() {
        return editer;
    }

    public void setTXVideoInfo(TXVideoEditConstants.TXVideoInfo info) {
        this.videoInfo = info;
    }

    public void setCutterStartTime(long startTime, long endTime) {
        this.cutterStartTime = startTime;
        this.cutterEndTime = endTime;
        if (editer != null) {
            editer.setCutFromTime(startTime, endTime);
        }
    }
}
