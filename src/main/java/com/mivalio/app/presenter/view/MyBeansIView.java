/*
 * Callbacks for the beans screen: wallet, settings, task list, task reward, lottery status, user
 * pets and share results, with wallet and pet failures reported apart from onGetDataError.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NullEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.RaffleBean;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.TaskEntity;
import com.base.lib.model.user.UserWalletEntity;

import java.util.List;

public interface MyBeansIView {
    /**钱包信息*/
    void onGetWalletInfo(UserWalletEntity entity);
    void onGetWalletInfoError(String msg);

    // 初始化设置配置
    void onInitSettingConfig(List<SettingConfigEntity> entityList);

    // 查询任务列表
    void onGetTaskList(List<TaskEntity> entityList);

    // 领取任务奖励
    void onTakeTaskReward(String msg);

    /**获取抽奖状态*/
    void getLotteryDrawStatus(RaffleBean result);

    /**
     * A failure to load pets carries no message, so the view must supply its own feedback.
     */
    void onGetUserPetsError();
    void onGetUserPets(List<PetEntity> petEntityList);

    // 分享
    void shareSuccess(NullEntity entity);

    void onGetDataError(String msg);
}
