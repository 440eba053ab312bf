/*
 * Fetches one level of help questions for the more-questions screen and passes the list to
 * MoreProblemIView, or the error text to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ProblemListEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MoreProblemIView;

import java.util.List;

/**
 * 页面：更多问题
 */
public class MoreProblemPresenter extends CustomPresenter<MoreProblemIView> {

    /**
     * 获取所有问题
     * @param isShowLoadDialog
     * @param loading 是否转菊花
     * @param parent_id 父ID 0一级 否则为子级id
     */
    public void getProblemList(boolean isShowLoadDialog, String loading, String parent_id){
        // One call serves every level, so a deeper level is loaded by calling again with a child
        // id as parent_id.
        mObservableExt.execute(mRxActivity, mApi.getProblemList(remoteInterfaceUtil.getProblemList(loading, parent_id)),isShowLoadDialog, new HttpResult<List<ProblemListEntity>>() {
            @Override
            public void succeed(List<ProblemListEntity> result) {
                mView.onGetProblemList(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }
}
