/*
 * Delivers a merchant group-buy item's details, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GroupGoodsInfoEntity;

public interface GroupDetailsIView {

    // 获取团购详情
    void onGetMerchantGroupGoodsInfo(GroupGoodsInfoEntity entity);
    void onGetDataError(String msg);
}
