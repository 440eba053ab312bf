/*
 * Callbacks for a sign-in screen: the check-in result, sign-in info, a goods list and a share
 * result, sharing one error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GoodItemBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.SignBean;

import java.util.List;

public interface SignView {
    void onError(String msg);
    void signIn(NullEntity signBean); // 签到结果
    void getSignInInfo(SignBean signBean); // 签到数据
    void getGoodsList(List<GoodItemBean> list); //商品列表
    void shareSuccess(NullEntity nullEntity); //分享成功
}
