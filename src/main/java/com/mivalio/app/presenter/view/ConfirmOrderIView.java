/*
 * Callbacks for confirming and paying a merchant service order: wallet, settings and usable
 * coupons prepare the screen, then the submit, pay and order detail results follow.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CouponsEntity;
import com.base.lib.model.RechargeEntity;
import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.SubmitOrderEntity;
import com.base.lib.model.user.UserWalletEntity;

import java.util.List;

public interface ConfirmOrderIView {

    // 获取钱包信息
    void onGetWalletInfo(UserWalletEntity entity);
    /**
     * Only the wallet request has a dedicated failure callback here; the other declared failures
     * go through onGetDataError.
     */
    void onGetWalletInfoError(String msg);

    // 初始化设置配置
    void onInitSettingConfig(List<SettingConfigEntity> entityList);

    // 获取可用优惠券
    void onGetServiceOrderUsableCoupons(List<CouponsEntity> entityList);

    // 提交订单
    void onSubmitMerchantServiceOrder(SubmitOrderEntity entity);

    // 支付订单
    void onPayMerchantServiceOrder(RechargeEntity entity);

    // 获取订单详情
    void onGetServiceOrderInfo(ServiceOrderEntity orderEntity);
    void onGetDataError(String msg);
}
