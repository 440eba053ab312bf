/*
 * Loads the hot-video ranking with one parameterless request. The HotVideoEntity is passed to
 * onGetHotVideo, failures go to onGetDataError, and isShowDialog is forwarded to execute.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.HotVideoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.HotVideoRankIView;

public class HotVideoRankPresenter extends CustomPresenter<HotVideoRankIView> {
    public void getHotVideo(boolean isShowDialog) {
        mObservableExt.execute(mRxActivity, mApi.getHotVideo(), isShowDialog,
                new HttpResult<HotVideoEntity>() {
                    @Override
                    public void succeed(HotVideoEntity result) {
                        mView.onGetHotVideo(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }

}
