/*
 * Serves the withdrawal screen with two requests, the bank card list and a withdrawal application,
 * each run through mObservableExt.execute; failures of both go to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BankCardEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MoneyWithdrawIView;

import java.util.List;

/**
 * 页面：提现
 */
public class MoneyWithdrawPresenter extends CustomPresenter<MoneyWithdrawIView> {

    /**
     * 获取银行卡列表
     * @param isShowLoadDialog
     * @param loading 是否转菊花
     */
    public void getBankCardList(boolean isShowLoadDialog, String loading){
        mObservableExt.execute(mRxActivity, mApi.getBankCardList(remoteInterfaceUtil.getBankCardList(loading)),isShowLoadDialog, new HttpResult<List<BankCardEntity>>() {
            @Override
            public void succeed(List<BankCardEntity> result) {
                mView.onGetBankCardList(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }


    /**
     * 申请提现
     * @param isShowLoadDialog
     * @param loading 是否转菊花
     * @param type empiricism：体验金提现，money：充值金额提现
     */
    public void applyWithdraw(boolean isShowLoadDialog, String loading, String money, String type){
        // money is sent as a String, placed between loading and type in the body builder. The
        // success payload is an empty NullEntity, so the view gets a fixed confirmation text
        // instead of server data.
        mObservableExt.execute(mRxActivity, mApi.applyWithdraw(remoteInterfaceUtil.applyWithdraw(loading, money, type)),isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onApplyWithdraw("提现提交成功");
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }
}
