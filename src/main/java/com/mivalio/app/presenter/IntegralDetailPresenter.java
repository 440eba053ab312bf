/*
 * Loads one page of wallet records for a detail screen. remoteInterfaceUtil.getWalletRecordList
 * packs token, cateId and lastId, mObservableExt.execute runs the request with mRxActivity, and
 * the resulting list goes to onGetWalletRecordList or the failure message to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.WalletRecordEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.IntegralDetailIView;

import java.util.List;

public class IntegralDetailPresenter extends CustomPresenter<IntegralDetailIView> {
    public void getWalletRecordList(boolean isShowDialog, String token, String cateId, String lastId) {
        mObservableExt.execute(mRxActivity, mApi.getWalletRecordList(remoteInterfaceUtil.getWalletRecordList(token, cateId, lastId)), isShowDialog,
                new HttpResult<List<WalletRecordEntity>>() {
                    @Override
                    public void succeed(List<WalletRecordEntity> result) {
                        mView.onGetWalletRecordList(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
}
