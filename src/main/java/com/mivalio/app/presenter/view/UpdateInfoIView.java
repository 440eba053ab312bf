/*
 * Callbacks for requesting an SMS code and checking the pay-password phone, each paired with its
 * own error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.PayPasswordCheckEntity;
import com.base.lib.model.user.SmsCodeEntity;

public interface UpdateInfoIView {
    void onGetSmsCode(SmsCodeEntity smsCodeEntity);
    void onGetSmsError(String data);
    void onPayPasswordPhone(PayPasswordCheckEntity payPasswordCheckEntity);
    void onPayPasswordPhoneError(String code);

}
