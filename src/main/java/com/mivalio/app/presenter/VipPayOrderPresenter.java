/*
 * Handles paying for a membership. buyVip places the order and getWalletInfo loads the wallet,
 * each through mObservableExt.execute, with results sent to VipPayOrderIView. The two calls are
 * independent, and nothing here fixes their order.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.VipPayOrderIView;

public class VipPayOrderPresenter extends CustomPresenter<VipPayOrderIView> {
    public void buyVip(boolean isShow, String audit_name, String audit_price) {
        // audit_name and audit_price go straight to mApi.buyVip without passing through
        // remoteInterfaceUtil. The returned RechargeEntity is handed on untouched.
        mObservableExt.execute(mRxActivity, mApi.buyVip(audit_name, audit_price),
                isShow, new HttpResult<RechargeEntity>() {
                    @Override
                    public void succeed(RechargeEntity date) {
                        mView.onBuyVip(date);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }

    public void getWalletInfo(boolean isShow) {
        // The wallet request reuses the parameters built by remoteInterfaceUtil.getInfo.
        mObservableExt.execute(mRxActivity, mApi.getWalletInfo(remoteInterfaceUtil.getInfo()),
                isShow, new HttpResult<UserWalletEntity>() {
                    @Override
                    public void succeed(UserWalletEntity date) {
                        mView.onGetWalletInfo(date);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetWalletInfoError(message);
                    }
                });
    }
}
