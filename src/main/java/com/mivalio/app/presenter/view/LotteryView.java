/*
 * Callbacks for a lottery activity screen: activity info, rules, joining, addresses, adding prize
 * delivery details, payment and wallet data.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.AddressEntity;
import com.base.lib.model.JoinLotteryBean;
import com.base.lib.model.LotteryInfoBean;
import com.base.lib.model.LotteryRuleEntity;
import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;

import java.util.List;

public interface LotteryView {
    /**开奖活动信息*/
    void onLotteryinfoSucceed(LotteryInfoBean  result);
    /**抽奖规则*/
    void onRuleSucceed(List<LotteryRuleEntity> result);
    /**参与抽奖*/
    void onJoinLotterySucceed(JoinLotteryBean  result);
    /**获取地址*/
    void onGetAddress(List<AddressEntity> addressEntityList);
    /**添加收货信息*/
    void onAddAddressSucceed(LotteryInfoBean.JoinInfoBean  result);
    /**支付*/
    void onpayActivitySucceed(RechargeEntity  result);

    /**获取钱包信息*/
    void onGetWalletInfo(UserWalletEntity entity);
    /**
     * This is the only failure callback declared here, and it takes a plain message string.
     */
    void onGetError(String str);
}
