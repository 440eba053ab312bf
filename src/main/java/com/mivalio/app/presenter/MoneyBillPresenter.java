/*
 * Loads one page of wallet records for the fund bill screen and hands the list to MoneyBillIView,
 * or the error text to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.WalletRecordEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MoneyBillIView;

import java.util.List;

/**
 * 页面：资金账单
 */
public class MoneyBillPresenter extends CustomPresenter<MoneyBillIView> {
    /**
     * 获取钱包记录列表
     */
    public void getWalletRecordList(boolean isShowLoadDialog, String loading, String type, String page) {
        // loading, type and page are all strings and reach the body builder in that order.
        mObservableExt.execute(mRxActivity, mApi.getWalletRecordList(remoteInterfaceUtil.getWalletRecordList(loading, type, page)), isShowLoadDialog, new HttpResult<List<WalletRecordEntity>>() {
            @Override
            public void succeed(List<WalletRecordEntity> result) {
                mView.onGetWalletRecordList(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }
}
