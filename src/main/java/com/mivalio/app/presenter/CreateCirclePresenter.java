/*
 * Runs one circle-check request built from a type string and forwards the CircleCheckEntity or the
 * error message to the view unchanged.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CircleCheckEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CreateCircleIView;

public class CreateCirclePresenter extends CustomPresenter<CreateCircleIView> {


    /**
     * 检测是否创建过圈子
     */
    public void circleCheck(boolean isLoading, String type) {
        // remoteInterfaceUtil builds the request parameters from type, and isLoading is passed
        // straight through to execute.
        mObservableExt.execute(mRxActivity, mApi.circleCheck(remoteInterfaceUtil.circleCheck(type)), isLoading, new HttpResult<CircleCheckEntity>() {
            @Override
            public void succeed(CircleCheckEntity data) {
                mView.onCircleCheck(data);
            }

            @Override
            public void error(String message) {
                mView.onCircleCheckError(message);
            }
        });
    }

}
