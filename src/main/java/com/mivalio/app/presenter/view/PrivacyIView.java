/*
 * Callbacks for loading and editing settings, plus a shared error code callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.SettingEntity;

public interface PrivacyIView {
    void onGetSetting(SettingEntity settingEntity);  //获取设置
    void onUpdateSetting(String data); //编辑设置
    void onGetDataError(String code);

}
