/* Stand-in for Tencent LiteAV (com.tencent.rtmp.ui), not served (native renderer): a plain view a player
 * draws into; here it draws nothing. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private boolean paused;
    private boolean destroyed;
    private boolean stopped;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void stop(boolean clearLastFrame) {
        stopped = true;
    }
}
