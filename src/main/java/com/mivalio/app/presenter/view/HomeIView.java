/*
 * Callbacks for the home screen: advertisement entries, setting configuration, and a location
 * upload failure message, with no success callback for the upload.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ADEntity;
import com.base.lib.model.SettingConfigEntity;

import java.util.List;

public interface HomeIView {

    // 广告配置
    void onADSuccess(List<ADEntity> entityList);

    // 初始化设置配置
    void onInitSettingConfig(List<SettingConfigEntity> entityList);

    // 上传定位失败
    void onUploadLocationError(String msg);
}
