/*
 * Receives merchant details and the outcomes of taking a coupon and sharing; it declares two
 * separate error callbacks, onError and onGetDataError.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.NullEntity;

public interface BusinessDetailsIView {
    void onGetMerchantInfo(MerchantInfoEntity entity);
    void onError(String msg);
    void onGetDataError(String msg);
    void onTakeMerchantCoupon(String msg);

    void shareSuccess(NullEntity entity);

}
