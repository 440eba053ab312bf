/*
 * Delivers the loaded user settings and the update result, sharing one error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.SettingEntity;

public interface GeneraSettingIView {

    // 获取用户设置
    void onGetSetting(SettingEntity entity);

    // 更新设置
    void onUpdateSetting(String msg);

    void onGetDataError(String msg);
}
