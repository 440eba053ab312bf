/*
 * Callbacks a VIP-page presenter uses to hand results to its view: collect list, setting configs,
 * the free-claim message, user info and share success. onGetDataError and onError are two separate
 * failure paths.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NullEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.VipFreeGoodsEntity;
import com.base.lib.model.user.UserInfoEntity;

import java.util.List;

public interface VipIView {
    void onGetCollectList(List<VipFreeGoodsEntity> list);
    void onInitSettingConfig(List<SettingConfigEntity> list);
    void onFreeForVip(String msg);
    void onGetUserInfo(UserInfoEntity userInfoEntity);
    void shareSuccess(NullEntity nullEntity);
    void onGetDataError(String msg);
    void onError(String msg);
}
