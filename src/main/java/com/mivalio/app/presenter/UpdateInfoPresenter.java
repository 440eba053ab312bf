/*
 * Supports a verification flow: requesting an SMS code for a phone number, and checking a pay
 * password together with a code. Both methods pass their request to mObservableExt.execute and
 * route the returned entity or error message to UpdateInfoIView. No state is kept between the
 * calls.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.PayPasswordCheckEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.UpdateInfoIView;

public class UpdateInfoPresenter extends CustomPresenter<UpdateInfoIView> {

    public void getSmsCode(boolean show,String phone_number,String type) {
        // type is forwarded unchanged into the getSmsCode parameters, and the returned
        // SmsCodeEntity goes to the view as is.
        mObservableExt.execute(mRxActivity, mApi.getSmsCode(remoteInterfaceUtil.getSmsCode(phone_number,type)),
                show, new HttpResult<SmsCodeEntity>() {
                    @Override
                    public void succeed(SmsCodeEntity bean) {
                        mView.onGetSmsCode(bean);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetSmsError(msg);
                    }
                });
    }

    public void passwordCheck(boolean show, String pay_password, String code) {
        // pay_password and code are sent together in one request. The resulting entity is passed
        // to onPayPasswordPhone without local checks.
        mObservableExt.execute(mRxActivity, mApi.passwordCheck(remoteInterfaceUtil.passwordCheck( pay_password,code)),
                show, new HttpResult<PayPasswordCheckEntity>() {
                    @Override
                    public void succeed(PayPasswordCheckEntity bean) {
                        mView.onPayPasswordPhone(bean);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onPayPasswordPhoneError( msg);
                    }
                });
    }
}
