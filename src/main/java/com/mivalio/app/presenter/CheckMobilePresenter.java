/*
 * Requests an SMS verification code for a phone number and checks a code against a phone number
 * for the pay-password check. Each result, or the server's error message, is forwarded to
 * CheckMobileIView.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.PayPasswordCheckEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CheckMobileIView;

public class CheckMobilePresenter extends CustomPresenter<CheckMobileIView> {
    public void getSmsCode(boolean showLoad, String phoneNumber, final String type) {
        // remoteInterfaceUtil packs phoneNumber and type together. The SmsCodeEntity is passed to
        // the view as received, and failures forward the server's msg to onGetSmsError.
        mObservableExt.execute(mRxActivity, mApi.getSmsCode(remoteInterfaceUtil.getSmsCode(phoneNumber, type)),
                showLoad, new HttpResult<SmsCodeEntity>() {
                    @Override
                    public void succeed(SmsCodeEntity entity) {
                        mView.onGetSmsCode(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetSmsError(msg);
                    }
                });
    }

    public void passwordCheck(boolean isShowDialog, String sms_code, String phone_number) {
        // The code comes first and the phone number second, in the same order as
        // remoteInterfaceUtil.passwordCheck's parameters. The result entity goes to
        // onPayPasswordPhone.
        mObservableExt.execute(mRxActivity, mApi.passwordCheck(remoteInterfaceUtil.passwordCheck(sms_code, phone_number)), isShowDialog,
                new HttpResult<PayPasswordCheckEntity>() {
                    @Override
                    public void succeed(PayPasswordCheckEntity entity) {
                        mView.onPayPasswordPhone(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onPayPasswordPhoneError(msg);
                    }
                });
    }
}
