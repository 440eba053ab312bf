/*
 * Receives a list of goods comments, or a failure message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GoodCommentBean;

import java.util.List;

public interface AllGoodCommentIView {
    void getGoodsCommentList(List<GoodCommentBean> entity);
    void onGetDataError(String msg);
}
