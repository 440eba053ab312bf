/*
 * Per-file image upload results and report submission results, each paired with an error callback.
 */
package com.mivalio.app.presenter.view;

public interface ReportIView {
    void onUploadImage(String data,String file);
    void onUploadImageError(String code,String file);
    void onAddReport(String data);
    void onAddReportError(String data);
}
