/*
 * Fetches one feedback entry by id and passes the ProblemInfoEntity to ProblemInfoIView, or passes
 * the message to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ProblemInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ProblemInfoIView;

public class ProblemInfoPresenter extends CustomPresenter<ProblemInfoIView> {

    /**
     * 获取意见反馈信息
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void getProblemInfo(boolean isShowLoadDialog, String id) {
        // No map is built. The id is the only request input and is sent as given.
        mObservableExt.execute(mRxActivity, mApi.getProblemInfo(id), isShowLoadDialog, new HttpResult<ProblemInfoEntity>() {
            @Override
            public void succeed(ProblemInfoEntity data) {
                mView.onGetProblemInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }
}
