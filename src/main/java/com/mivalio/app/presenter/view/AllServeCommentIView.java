/*
 * Receives a list of merchant comments, or a failure message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.MerchantCommentEntity;

import java.util.List;

public interface AllServeCommentIView {
    void onGetMerchantCommentList(List<MerchantCommentEntity> entity);
    void onGetDataError(String msg);
}
