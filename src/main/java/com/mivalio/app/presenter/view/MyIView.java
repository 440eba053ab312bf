/*
 * Callbacks for the personal center: QR code, circle chat group lookup and joining, user info,
 * pets, pet reminders, wallet and settings each have a result callback, and most are paired with a
 * dedicated error, plus a share result and two generic error callbacks.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.PetsRemindsEntity;
import com.base.lib.model.QrCodeEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.model.user.UserWalletEntity;

import java.util.List;

public interface MyIView {

    // 获取二维码
    void onGetQrCode(QrCodeEntity entity);
    void onGetQrCodeError(String msg);

    // 查询圈子连接
    void getCircleChatGroupInfo(ChatGroupInfoEntity entity);
    void getCircleChatGroupInfoError(String msg);

    // 是否加入圈子
    void onJoinCompleteGroup(String msg);
    void onJoinGroupError(String msg);

    // 获取用户信息
    void onGetUserInfo(UserInfoEntity infoEntity);
    void onGetUserInfoError(String msg);

    // 查询用户宠物信息
    void onGetUserPets(List<PetEntity> entityList);
    /**
     * A failure to load pets carries no message, unlike the other error callbacks here.
     */
    void onGetUserPetsError();

    // 获取宠物提醒列表
    void onGetPetsReminds(List<PetsRemindsEntity> entityList);
    void onGetPetsRemindsError(String msg);

    /**钱包信息*/
    void onGetWalletInfo(UserWalletEntity entity);
    void onGetWalletInfoError(String msg);

    // 初始化设置配置
    void onInitSettingConfig(List<SettingConfigEntity> entityList);

    // 分享
    void shareSuccess(NullEntity entity);

    /**
     * Generic failure callbacks for the requests that have no dedicated error method.
     */
    void onError(String str);
    void onGetDataError(String msg);
}
