/*
 * Submits a withdrawal request and reports the result to the attached FDWithdrawIView: on success
 * the view gets a fixed confirmation text, and on failure it gets the error code.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.FDWithdrawIView;

public class FDWithdrawPresenter extends CustomPresenter<FDWithdrawIView> {

    public FDWithdrawPresenter() {

    }


    /**
     * 申请提现
     *
     * @param wait
     */
    public void applyWithdraw(boolean wait, String price, String type) {
        // The literal "0" is sent as the second argument to remoteInterfaceUtil.applyWithdraw,
        // between the caller's price and type.
        mObservableExt.execute(mRxActivity, mApi.applyWithdraw(remoteInterfaceUtil.applyWithdraw(price,"0", type)), wait, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                mView.onApplyWithdraw("提现提交成功");
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }

        });

    }
}
