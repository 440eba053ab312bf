/*
 * Receives an SMS code result and a pay-password phone check result, each with its own failure
 * callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.PayPasswordCheckEntity;
import com.base.lib.model.user.SmsCodeEntity;

public interface CheckMobileIView {
    void onGetSmsCode(SmsCodeEntity entity);
    void onGetSmsError(String msg);

    void onPayPasswordPhone(PayPasswordCheckEntity entity);
    void onPayPasswordPhoneError(String msg);
}
