/*
 * Receives settings and a setting-update message, with one shared failure callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.SettingEntity;

public interface AddTypeIView {
    void onGetSetting(SettingEntity entity);
    void onGetDataError(String msg);
    void onUpdateSetting(String msg);
}
