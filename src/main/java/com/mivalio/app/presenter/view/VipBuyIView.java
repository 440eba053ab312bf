/*
 * Receives user info and setting config entries for a VIP purchase screen, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;

import java.util.List;

public interface VipBuyIView {
    void onGetDataError(String code);
    void onGetUserInfo(UserInfoEntity userInfoEntity);
    void onInitSettingConfig(List<SettingConfigEntity> list);

}
