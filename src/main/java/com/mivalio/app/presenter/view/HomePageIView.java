/*
 * Reports the result or error message of uploading the device location.
 */
package com.mivalio.app.presenter.view;

public interface HomePageIView {

    // 提交定位
    void onUploadLocation(String msg);
    void onUploadLocationError(String msg);
}
