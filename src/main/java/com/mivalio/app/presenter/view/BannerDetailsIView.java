/*
 * Receives banner details and a list of setting configs, and both share one failure callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BannerInfoEntity;
import com.base.lib.model.SettingConfigEntity;

import java.util.List;

public interface BannerDetailsIView {
    void onGetBannerInfo(BannerInfoEntity entity);
    void onInitSettingConfig(List<SettingConfigEntity> entity);
    void onGetDataError(String msg);
}
