/*
 * Sends review requests for the comment screen: a batch view-count increase for merchant comments,
 * and lookups of one service comment or of an order's goods review. Each method runs one call
 * through mObservableExt.execute and forwards the result to the matching LookGoodCommentView
 * method, and every failure goes to the shared mView.onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GoodsOrdeAppraiseBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.ServiceCommentBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.LookGoodCommentView;
import com.mivalio.app.utils.RequestBodyUitl;

import java.util.HashMap;
import java.util.List;

public class LookGoodCommentPresenter extends CustomPresenter<LookGoodCommentView> {

    /**
     * 批量添加商家评价服务浏览量
     * @param isShowLoadDialog
     * @param comment_ids 评价id数组
     */
    public void addMerchantCommentBrowseNum(boolean isShowLoadDialog, List<String> comment_ids) {
        // Unlike the other two calls, this one sends a body: the id list is wrapped in a map under
        // the key comment_ids, turned into request data by RequestBodyUitl.getRequestBody and then
        // into a body by createRequestBody. No check for an empty or null list is made before
        // sending.
        HashMap<String, Object> param = new HashMap<>();
        param.put("comment_ids", comment_ids);
        mObservableExt.execute(mRxActivity, mApi.addMerchantCommentBrowseNum(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(param)))
                , isShowLoadDialog, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.addMerchantCommentBrowseNum(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onError(msg);
                    }
                });
    }

    /**
     * 查看服务评价详情
     * @param isShowLoadDialog
     * @param comment_id
     */
    public void getMerchantCommentInfo(boolean isShowLoadDialog, String comment_id){
        // The comment id is passed straight to the API call with no body builder, as is the order
        // id below.
        mObservableExt.execute(mRxActivity, mApi.getMerchantCommentInfo(comment_id),isShowLoadDialog, new HttpResult<ServiceCommentBean>() {
            @Override
            public void succeed(ServiceCommentBean result) {
                mView.getMerchantCommentInfo(result);
            }

            @Override
            public void error(String result) {
                mView.onError(result);
            }
        });
    }

    /**
     * 查看订单商品评价详情
     * @param isShowLoadDialog
     * @param order_id
     */
    public void getGoodsOrdeAppraise(boolean isShowLoadDialog, String order_id){
        mObservableExt.execute(mRxActivity, mApi.getGoodsOrdeAppraise(order_id),isShowLoadDialog, new HttpResult<GoodsOrdeAppraiseBean>() {
            @Override
            public void succeed(GoodsOrdeAppraiseBean result) {
                mView.getGoodsOrdeAppraise(result);
            }

            @Override
            public void error(String result) {
                mView.onError(result);
            }
        });
    }
}
