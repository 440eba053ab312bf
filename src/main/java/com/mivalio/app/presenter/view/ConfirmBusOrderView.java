/*
 * Callbacks for confirming a goods order: address, goods, user, settings, coupons and wallet data
 * fill the screen, while the submit, order detail and free VIP claim results report the later
 * steps.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.AddressEntity;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.GoodOrderEntity;
import com.base.lib.model.GoodsOrderUsableCouponsBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.model.user.UserWalletEntity;

import java.util.List;

public interface ConfirmBusOrderView {

    /**获取收货地址*/
    void onGetAddress(List<AddressEntity> addressEntityList);

    /**获取商品信息*/
    void getGoodsInfo(GoodDetailsEntity entity);

    /**获取用户信息*/
    void onGetUserInfo(UserInfoEntity infoEntity);

    /**初始化设置配置*/
    void onInitSettingConfig(List<SettingConfigEntity> settingConfigList);

    /**返回优惠券列表*/
    void getGoodsOrderUsableCoupons(List<GoodsOrderUsableCouponsBean> result);

    /**提交商品订单*/
    void submitGoodsOrder(GoodOrderEntity entity);

    /**获取订单详情*/
    void getOrderInfo(OrderDetailsBean result);

    /**钱包信息*/
    void onGetWalletInfo(UserWalletEntity entity);

    /**vip免费领取*/
    void vipFreeGetGoods(NullEntity entity);
    /**
     * This is the only failure callback declared here, so failures reported through this interface
     * reach the view as a bare message string.
     */
    void onError(String result);
}
