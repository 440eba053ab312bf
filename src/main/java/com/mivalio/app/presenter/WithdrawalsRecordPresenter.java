/*
 * Fetches one page of withdrawal applications and hands the list to onGetWithdrawApplyList, or the
 * failure message to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.WithdrawApplyEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.WithdrawalsRecordIView;

import java.util.List;

public class WithdrawalsRecordPresenter extends CustomPresenter<WithdrawalsRecordIView> {

    //获取提现申请列表
    public void getWithdrawApplyList(boolean b, String page) {
        // Only the page number is sent, wrapped by remoteInterfaceUtil.getWithdrawApplyList, and
        // the boolean b is passed to execute unchanged.
        mObservableExt.execute(mRxActivity, mApi.getWithdrawApplyList(remoteInterfaceUtil.getWithdrawApplyList(page)), b,
                new HttpResult<List<WithdrawApplyEntity>>() {
                    @Override
                    public void succeed(List<WithdrawApplyEntity> entity) {
                        mView.onGetWithdrawApplyList(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
}
