/*
 * Receives a list of merchants, or a failure message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.MerchantListEntity;

import java.util.List;

public interface AllBusinessIView {
    void onGetMerchantList(List<MerchantListEntity> entity);
    void onGetDataError(String msg);
}
