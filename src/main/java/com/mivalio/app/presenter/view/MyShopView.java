/*
 * Delivers the shop's goods list, or an error message through onError.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GoodItemBean;

import java.util.List;

public interface MyShopView {
    /**商品列表*/
    void getGoodsList(List<GoodItemBean> result);
    void onError(String result);
}
