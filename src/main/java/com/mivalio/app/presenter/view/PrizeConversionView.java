/*
 * Receives a list of goods items for prize exchange, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GoodItemBean;

import java.util.List;

public interface PrizeConversionView {
    void onError(String msg);
    void getGoodsList(List<GoodItemBean> goodEntityList);
}
