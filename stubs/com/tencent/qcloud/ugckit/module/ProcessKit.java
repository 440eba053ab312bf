/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.module), never published: runs the editor's
 * processing of the cut range (see VideoEditerSDK) and reports it to the UI listener. */
package com.tencent.qcloud.ugckit.module;

import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

public class ProcessKit {
    private static ProcessKit instance;
    private OnUpdateUIListener listener;

    private ProcessKit() {
    }

    public static synchronized ProcessKit getInstance() {
        if (instance == null) {
            instance = new ProcessKit();
        }
        return instance;
    }

    public void setOnUpdateUIListener(OnUpdateUIListener listener) {
        this.listener = listener;
    }

    public void startProcess() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer == null) {
            if (listener != null) {
                listener.onUIComplete(TXVideoEditConstants.GENERATE_RESULT_FAILED, "editer not initialised");
            }
            return;
        }
        editer.setVideoProcessListener(new TXVideoEditer.TXVideoProcessListener() {
            @Override
            public void onProcessProgress(float progress) {
                if (listener != null) {
                    listener.onUIProgress(progress);
                }
            }

            @Override
            public void onProcessComplete(TXVideoEditConstants.TXGenerateResult result) {
                if (listener != null) {
                    listener.onUIComplete(result.retCode, result.descMsg);
                }
            }
        });
        if (listener != null) {
            listener.onUIProgress(0f);
        }
        editer.processVideo();
    }
}
