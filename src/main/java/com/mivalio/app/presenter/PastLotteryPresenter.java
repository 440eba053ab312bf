/*
 * Loads the list of past activities and passes it to PastLotteryView, with failures going to
 * onGetError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.PastLotteryBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.PastLotteryView;

import java.util.List;

public class PastLotteryPresenter extends CustomPresenter<PastLotteryView> {
    /**
     * 以往活动
     */
    public void old_activity(boolean isShowLoadDialog) {
        // The body is built with remoteInterfaceUtil.getArticleList(1). Since the caller chooses
        // no page, every call sends the same request.
        mObservableExt.execute(mRxActivity, mApi.old_activity(remoteInterfaceUtil.getArticleList(1)), isShowLoadDialog, new HttpResult<List<PastLotteryBean>>() {
            @Override
            public void succeed(List<PastLotteryBean> data) {
                mView.onPastLotterySucceed(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetError(msg);
            }
        });
    }
}
