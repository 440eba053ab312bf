/*
 * Bundles a TXVodPlayer with its view, isBegin flag, pos, playURL and review status.
 */
package com.mivalio.app.view.widget;

import android.view.View;

import com.tencent.rtmp.TXVodPlayer;

public class PlayerInfo {
    public TXVodPlayer vodPlayer;
    public View playerView;
    public boolean isBegin;
    public int pos;
    public String playURL;
    public int reviewstatus; //视频审核状态
}
