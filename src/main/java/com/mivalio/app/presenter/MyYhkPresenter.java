/*
 * Lists a user's bank cards and removes one card by id for a MyYhkIView. Both calls report errors
 * to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BankCardEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyYhkIView;

import java.util.List;

public class MyYhkPresenter extends CustomPresenter<MyYhkIView> {
    public void getBankCardList(boolean status,String userId) {
        // userId goes through remoteInterfaceUtil to build the request body.
        mObservableExt.execute(mRxActivity, mApi.getBankCardList(remoteInterfaceUtil.getBankCardList(userId)), status, new HttpResult<List<BankCardEntity>>() {
            @Override
            public void succeed(List<BankCardEntity> data) {
                mView.onGetBankCardList(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }

        });
    }

    public void delBankCard(boolean status,String id) {
        // Unlike the list call, id is passed to mApi directly.
        mObservableExt.execute(mRxActivity, mApi.delBankCard(id), status, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // The view receives only a fixed message string, not the card id, so this callback
                // alone does not say which card was removed.
                mView.onDelBankCard("解绑成功");
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }

        });

    }
}
