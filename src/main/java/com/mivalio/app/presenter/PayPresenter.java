/*
 * Pays for merchant service orders and activity draws, and loads the wallet, for PayIView. Both
 * payment calls return a RechargeEntity and share onGetDataError for failures, so the error
 * callback alone does not show which payment failed. Wallet failures have their own callback.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.PayIView;

public class PayPresenter extends CustomPresenter<PayIView> {

    /**
     * 支付商户服务订单
     */
    public void payMerchantServiceOrder(boolean isShowLoadDialog, String object, String id, String pay_type, String total_price, String discount_price) {
        // All five values, including the prices as strings, are passed to remoteInterfaceUtil
        // unchanged. No amount is computed or validated in this method.
        mObservableExt.execute(mRxActivity, mApi.payMerchantServiceOrder(remoteInterfaceUtil.payMerchantServiceOrder(object, id,
                pay_type, total_price, discount_price)), isShowLoadDialog, new HttpResult<RechargeEntity>() {
            @Override
            public void succeed(RechargeEntity data) {
                mView.onPayMerchantServiceOrder(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    /**
     * 用户钱包消息
     */
    public void getWalletInfo(boolean isShowLoadDialog) {
        // The request is built from remoteInterfaceUtil.getInfo. Success and failure go to the
        // wallet-specific view callbacks.
        mObservableExt.execute(mRxActivity, mApi.getWalletInfo(remoteInterfaceUtil.getInfo()), isShowLoadDialog, new HttpResult<UserWalletEntity>() {
            @Override
            public void succeed(UserWalletEntity data) {
                mView.onGetWalletInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetWalletInfoError(msg);
            }
        });
    }

    /**
     * 支付抽奖 (活动)
     */
    public void pay_activity(boolean isShowLoadDialog, String type, String pay_type, String id) {
        // type, pay_type and id go to remoteInterfaceUtil.pay_activity. Success reaches
        // onpayActivitySucceed, while failure shares onGetDataError with the merchant payment.
        mObservableExt.execute(mRxActivity,mApi.pay_activity(remoteInterfaceUtil.pay_activity(type, pay_type, id)),
                isShowLoadDialog, new HttpResult<RechargeEntity>() {
            @Override
            public void succeed(RechargeEntity data) {
                mView.onpayActivitySucceed(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

}
