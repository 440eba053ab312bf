/*
 * Starts a recharge by sending the amount and payment type, both strings, through
 * remoteInterfaceUtil.recharge to mApi.recharge. The RechargeEntity reply goes to onRecharge and
 * any error message to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.RechargeEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.RechargeIView;

public class RechargePresenter extends CustomPresenter<RechargeIView> {

    public void recharge(boolean active,String money, String pay_type) {
        mObservableExt.execute(mRxActivity, mApi.recharge(remoteInterfaceUtil.recharge(money,pay_type)), active ,new HttpResult<RechargeEntity>() {
            @Override
            public void succeed(RechargeEntity data) {
                mView.onRecharge(data);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

}
