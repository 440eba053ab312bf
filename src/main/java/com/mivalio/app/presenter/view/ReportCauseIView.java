/*
 * Receives the list of report reasons, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ReportReasonEntity;

import java.util.List;

public interface ReportCauseIView {
    void onGetReportReason(List<ReportReasonEntity> reportReasonEntity);
    void onGetDataError(String code);
}
