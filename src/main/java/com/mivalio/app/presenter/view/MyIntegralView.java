/*
 * Callbacks for the points screen: the activity list and the activity goods list, with one string
 * error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ActivityEntity;
import com.base.lib.model.MyIntegralBean;

import java.util.List;

public interface MyIntegralView {
    void getActivityList(List<ActivityEntity> result);
    void getActivityGoodsList(List<MyIntegralBean> result);
    void onError(String result);
}
