/*
 * Callbacks for reviewing a goods order: the order details, each image upload's result or failed
 * path, then the submitted review.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;

public interface GoodEvaluateView {
    /**获取订单详情*/
    void getOrderInfo(OrderDetailsBean  result);
    /**提交评价*/
    void appraiseGoodsOrder(NullEntity  result);
    void onError(String result);
    void onUploadImage(String result,String resultId);
    void onUploadImageError(String msg,String path);
}
