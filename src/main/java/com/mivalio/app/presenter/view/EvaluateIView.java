/*
 * Callbacks for reviewing a service order: the order details, each image upload's result or failed
 * path, then the review result.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ServiceOrderEntity;

public interface EvaluateIView {

    // 上传图片
    void onUploadImage(String result,String resultId);
    void onUploadImageError(String msg,String path);

    // 获取订单详情
    void onGetServiceOrderInfo(ServiceOrderEntity orderEntity);
    void onGetDataError(String msg);

    // 服务订单评价
    void onAppraiseServiceOrder(String msg);
    void onAddPetLostError(String msg);
}
