/*
 * Binds a bank card by sending the card number, bank code and holder name in one request. It then
 * reports a fixed success text or the server's error message to the view.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AddYhkIView;

/**
 * 添加银行卡
 */

public class AddYhkPresenter extends CustomPresenter<AddYhkIView> {



    public void addBankCard(final boolean isShowLoadDialog,String cardNumber, String bankCode, String holderName) {
        // The empty NullEntity reply is ignored, and success is signalled only by the callback
        // firing.
        mObservableExt.execute(mRxActivity, mApi.addBankCard(remoteInterfaceUtil.addBankCard(cardNumber, bankCode, holderName)), isShowLoadDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity nullEntity) {
                        mView.onAddBankCard("银行卡绑定成功");
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }

}
