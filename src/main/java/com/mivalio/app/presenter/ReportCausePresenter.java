/*
 * Fetches the list of report reasons with a request that takes no parameters, run by
 * mObservableExt.execute with mRxActivity. The list goes to onGetReportReason and any failure
 * message to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ReportReasonEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ReportCauseIView;

import java.util.List;

public class ReportCausePresenter extends CustomPresenter<ReportCauseIView> {
    public void getReportReason(boolean active) {
        mObservableExt.execute(mRxActivity, mApi.getReportReason(), active ,new HttpResult<List<ReportReasonEntity>>() {
            @Override
            public void succeed(List<ReportReasonEntity> data) {
                mView.onGetReportReason(data);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }
}
