/*
 * Callbacks for viewing reviews: goods or order reviews, service order reviews, and a browse count
 * update, with onError as the only failure callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GoodsOrdeAppraiseBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.ServiceCommentBean;

public interface LookGoodCommentView {
    /**商品或订单评价*/
    void getGoodsOrdeAppraise(GoodsOrdeAppraiseBean appraiseBean);
    /**服务订单评价*/
    void getMerchantCommentInfo(ServiceCommentBean appraiseBean);
    /**增加评论浏览次数*/
    void addMerchantCommentBrowseNum(NullEntity  result);
    void onError(String result);
}
