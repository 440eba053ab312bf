/*
 * Contract for items that expose one view for automatic playback and switch it on and off.
 */
package com.mivalio.app.listener;

import android.view.View;

public interface AutoPlayItem {
    /**
     * 自动播放view
     * @return view
     */
    View getAutoplayView();

    /**
     * 激活，playView可见
     */
    public void setActive();

    /**
     * 失活，playView不可见
     */
    public void deactivate();
}
