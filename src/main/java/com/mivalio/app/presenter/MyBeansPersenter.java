/*
 * Serves the gold-beans page: wallet balance and points, their configuration, the points task list
 * and reward claiming, the lottery draw status, the user's pets and share reporting. Each method
 * runs one call through mObservableExt.execute and forwards the success payload to its
 * MyBeansIView method. Errors take different routes: the wallet request has its own
 * onGetWalletInfoError, the pet request calls onGetUserPetsError without the message, and all
 * others share onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.RaffleBean;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.TaskEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyBeansIView;

import java.util.List;

/**
 * 我的金豆
 */
public class MyBeansPersenter extends CustomPresenter<MyBeansIView>{
    /**
     * 获取账户余额和积分
     */
    public void getWalletInfo(boolean isShowLoadDialog){
        // Same getInfo body and UserWalletEntity result as the lottery page's wallet request, but
        // failure goes through its own callback.
        mObservableExt.execute(mRxActivity, mApi.getWalletInfo(remoteInterfaceUtil.getInfo()),isShowLoadDialog, new HttpResult<UserWalletEntity>() {
            @Override
            public void succeed(UserWalletEntity result) {
                mView.onGetWalletInfo(result);
            }

            @Override
            public void error(String result) {
                mView.onGetWalletInfoError(result);
            }
        });
    }
    /**
     * 获取设置项，积分与余额的配置
     */
    public void getSettings(boolean isShowLoadDialog){
        // The whole settings list is passed to onInitSettingConfig without picking out entries.
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()),isShowLoadDialog, new HttpResult<List<SettingConfigEntity>>() {
            @Override
            public void succeed(List<SettingConfigEntity> result) {
                mView.onInitSettingConfig(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }
    /**
     * 获取积分任务列表
     */
    public void getTaskList(boolean isShowLoadDialog){
        // Sends no parameters and no body; the task list goes to the view unchanged.
        mObservableExt.execute(mRxActivity, mApi.getTaskList(),isShowLoadDialog, new HttpResult<List<TaskEntity>>() {
            @Override
            public void succeed(List<TaskEntity> result) {
                mView.onGetTaskList(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }

    /**
     * 获取抽奖状态
     */
    public void getLotteryDrawStatus(boolean isShowLoadDialog){
        mObservableExt.execute(mRxActivity, mApi.getLotteryDrawStatus(),isShowLoadDialog, new HttpResult<RaffleBean>() {
            @Override
            public void succeed(RaffleBean result) {
                mView.getLotteryDrawStatus(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }

    /**
     * 任务领取奖励
     * @param isShowLoadDialog 是否转菊花
     * @param id 任务ID
     */
    public void takeTaskReward(boolean isShowLoadDialog, String id){
        // The task id is passed straight to the API, and the empty success payload is replaced by
        // a fixed text for the view.
        mObservableExt.execute(mRxActivity, mApi.takeTaskReward(id),isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onTakeTaskReward("领取成功");
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }

    /**
     * 获取个人拥有的宠物
     * @param isShowLoadDialog
     */
    public void getAllPets(boolean isShowLoadDialog){
        mObservableExt.execute(mRxActivity, mApi.getPets(remoteInterfaceUtil.getPets()),isShowLoadDialog, new HttpResult<List<PetEntity>>() {
            @Override
            public void succeed(List<PetEntity> result) {
                mView.onGetUserPets(result);
            }

            @Override
            public void error(String result) {
                // The error text is not passed on, so this callback only signals that the request
                // failed.
                mView.onGetUserPetsError();
            }
        });
    }

    /**
     * 分享成功
     */
    public void  shareSuccess(boolean isShowLoadDialog, String param, String type){
        // param and type go to the API unchanged; unlike the other empty-result calls here, the
        // NullEntity itself is passed to the view.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(param, type),isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.shareSuccess(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }
}
