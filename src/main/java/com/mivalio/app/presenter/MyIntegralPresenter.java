/*
 * Fetches activity lists and an activity's goods list for a MyIntegralView, handing each result or
 * error message to the view. Each method starts one call through mObservableExt, bound to
 * mRxActivity, and mApi builds the request.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ActivityEntity;
import com.base.lib.model.MyIntegralBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyIntegralView;

import java.util.List;

public class MyIntegralPresenter extends CustomPresenter<MyIntegralView> {
    public void getActivityGoodsList(boolean status, String id, String type) {
        // Passes id and type straight to mApi and forwards status to execute. Failures go to
        // onError.
        mObservableExt.execute(mRxActivity, mApi.getActivityGoodsList(id, type), status, new HttpResult<List<MyIntegralBean>>() {
            @Override
            public void succeed(List<MyIntegralBean> data) {
                mView.getActivityGoodsList(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }

    public void getActivityList(boolean status) {
        // Requests with the fixed string arguments "1" and "100", so callers cannot vary them.
        mObservableExt.execute(mRxActivity, mApi.getActivityList("1", "100"), status, new HttpResult<List<ActivityEntity>>() {
            @Override
            public void succeed(List<ActivityEntity> data) {
                mView.getActivityList(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }
}
