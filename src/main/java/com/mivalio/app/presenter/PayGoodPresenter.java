/*
 * Pays for a goods order and loads the user's wallet for PayGoodView. Payment uses
 * executeWithErrorCode, whose error callback carries a numeric code along with the message, so the
 * view's onError can branch on the code. The wallet call uses the plain execute path, which
 * reports errors by message only.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.PayGoodView;
import com.mivalio.app.utils.RequestBodyUitl;

import java.util.HashMap;

public class PayGoodPresenter extends CustomPresenter<PayGoodView> {


    /**
     * 支付商品订单
     */
    public void payGoodsOrder(boolean isShowLoadDialog, HashMap<String, Object> map) {

        // The caller's map goes through RequestBodyUitl.getRequestBody and then createRequestBody
        // before it is sent. Its keys and values are not checked here.
        mObservableExt.executeWithErrorCode(mRxActivity, mApi.payGoodsOrder(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(map))), isShowLoadDialog, new HttpResult<RechargeEntity>() {
            @Override
            public void succeed(RechargeEntity data) {
                mView.payGoodsOrder(data);
            }

            @Override
            public void error(int code, String msg) {
                mView.onError(code, msg);
            }
        });
    }

    /**
     * 用户钱包消息
     */
    public void getWalletInfo(boolean isShowLoadDialog) {
        // The wallet request reuses the parameters from remoteInterfaceUtil.getInfo. Failure goes
        // to its own callback, not to the payment error handler.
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
}
