/*
 * Receives order details, refund outcomes and image upload results for a refund request.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.model.ServiceOrderEntity;

public interface ApplyRefundIView {
  void getOrderInfo(OrderDetailsBean entity);

  void applyGoodsOrderRefund(NullEntity entity);

  void onGetDataError(String msg);

  void onError(String msg);

    void onGetServiceOrderInfo(ServiceOrderEntity entity);
    void onApplyServiceOrderRefund(String msg);


    /**
     * The upload callbacks carry the file path along with the message, so each result can be
     * matched to its image.
     */
    void onUploadImage(String path,String msg);
    void onUploadImageError(String path,String msg);
    void onAddPetLostError(String msg);

}
