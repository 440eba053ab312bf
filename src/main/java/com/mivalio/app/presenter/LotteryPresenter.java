/*
 * Backs the lottery activity page: it loads an activity's details and rules, joins or pays for it,
 * reads the wallet balance and points, lists the user's addresses and sets the prize address. Each
 * method passes one API call to mObservableExt.execute and forwards the success payload to its own
 * LotteryView method. Every failure of every call goes to the single mView.onGetError, so that
 * callback alone cannot tell which request failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.AddressEntity;
import com.base.lib.model.JoinLotteryBean;
import com.base.lib.model.LotteryInfoBean;
import com.base.lib.model.LotteryRuleEntity;
import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.LotteryView;

import java.util.List;

/**
 * 领取奖池
 */
public class LotteryPresenter extends CustomPresenter<LotteryView> {
    /**
     * 活动详情
     */
    public void activity_info(boolean isShowLoadDialog, int activity_id) {
        mObservableExt.execute(mRxActivity, mApi.activity_info(remoteInterfaceUtil.activity_id(activity_id)), isShowLoadDialog, new HttpResult<LotteryInfoBean>() {
            @Override
            public void succeed(LotteryInfoBean result) {
                mView.onLotteryinfoSucceed(result);
            }

            @Override
            public void error(String result) {
                mView.onGetError(result);
            }
        });
    }

    /**
     * 活动规则
     */
    public void get_agreement(boolean isShowLoadDialog, int activity_id) {
        // Takes the same int id as activity_info but builds its body with remoteInterfaceUtil.rule
        // instead of activity_id, and returns a list of rule entries.
        mObservableExt.execute(mRxActivity, mApi.get_agreement(remoteInterfaceUtil.rule(activity_id)), isShowLoadDialog, new HttpResult<List<LotteryRuleEntity>>() {
            @Override
            public void succeed(List<LotteryRuleEntity> result) {
                mView.onRuleSucceed(result);
            }

            @Override
            public void error(String result) {
                mView.onGetError(result);
            }
        });
    }

    /**
     * 参加活动
     * type 积分：points, 余额：money
     */
    public void join_activity(boolean isShowLoadDialog, int activity_id, String type) {
        // The id and the payment type are combined by activity_id2, and the outcome arrives as a
        // JoinLotteryBean.
        mObservableExt.execute(mRxActivity, mApi.join_activity(remoteInterfaceUtil.activity_id2(activity_id,type)), isShowLoadDialog, new HttpResult<JoinLotteryBean>() {
            @Override
            public void succeed(JoinLotteryBean result) {
                mView.onJoinLotterySucceed(result);
            }

            @Override
            public void error(String result) {
                mView.onGetError(result);
            }
        });
    }

    /**
     * 获取账户余额和积分
     */
    public void getWalletInfo(boolean isShowLoadDialog) {
        // The body comes from remoteInterfaceUtil.getInfo, the same builder the sign-in screen's
        // profile request uses, and the result is a UserWalletEntity.
        mObservableExt.execute(mRxActivity, mApi.getWalletInfo(remoteInterfaceUtil.getInfo()), isShowLoadDialog, new HttpResult<UserWalletEntity>() {
            @Override
            public void succeed(UserWalletEntity result) {
                mView.onGetWalletInfo(result);
            }

            @Override
            public void error(String result) {
                mView.onGetError(result);
            }
        });
    }
    /**
     * 参加活动
     * type 积分：points, 余额：money
     */
    public void pay_activity(boolean isShowLoadDialog, String activity_id, String type,String user_proportion) {
        // Unlike join_activity, the activity id comes in as a String and a user_proportion value
        // is sent along, all three built by pay_activity; the response is a RechargeEntity, not a
        // join result.
        mObservableExt.execute(mRxActivity, mApi.pay_activity(remoteInterfaceUtil.pay_activity(activity_id,type,user_proportion)), isShowLoadDialog, new HttpResult<RechargeEntity>() {
            @Override
            public void succeed(RechargeEntity result) {
                mView.onpayActivitySucceed(result);
            }

            @Override
            public void error(String result) {
                mView.onGetError(result);
            }
        });
    }

    /**
     * 设置中奖地址
     */
    public void add_activity_address(boolean isShowLoadDialog, String address_id, String users_id) {
        // The server answers with the nested LotteryInfoBean.JoinInfoBean, which goes to the view
        // unchanged.
        mObservableExt.execute(mRxActivity, mApi.add_activity_address(remoteInterfaceUtil.add_activity_address(address_id,users_id)), isShowLoadDialog, new HttpResult<LotteryInfoBean.JoinInfoBean>() {
            @Override
            public void succeed(LotteryInfoBean.JoinInfoBean result) {
                mView.onAddAddressSucceed(result);
            }

            @Override
            public void error(String result) {
                mView.onGetError(result);
            }
        });
    }

    /**
     * 获取地址
     */
    public void getAddress(boolean isShowLoadDialog) {
        // The whole address list is passed to the view without filtering.
        mObservableExt.execute(mRxActivity, mApi.getAddress(remoteInterfaceUtil.getAddress()), isShowLoadDialog, new HttpResult<List<AddressEntity>>() {
            @Override
            public void succeed(List<AddressEntity> result) {
                mView.onGetAddress(result);
            }

            @Override
            public void error(String result) {
                mView.onGetError(result);
            }
        });
    }
}
