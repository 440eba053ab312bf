/*
 * Delivers video popularity data for the ranking screen, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.HotVideoEntity;

public interface HotVideoRankIView {

    // 获取视频热度信息
    void onGetHotVideo(HotVideoEntity entity);

    void onGetDataError(String msg);
}
