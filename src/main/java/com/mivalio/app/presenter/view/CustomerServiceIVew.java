/*
 * Hands setting configuration entries to a customer service screen, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.SettingConfigEntity;

import java.util.List;

public interface CustomerServiceIVew {

    // 初始化设置配置
    void onInitSettingConfig(List<SettingConfigEntity> entityList);
    void onGetDataError(String msg);
}
