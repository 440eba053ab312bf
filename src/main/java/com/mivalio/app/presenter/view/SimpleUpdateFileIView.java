/*
 * Receives a single upload's result string, or its error code.
 */
package com.mivalio.app.presenter.view;

public interface SimpleUpdateFileIView {
    void onUploadImage(String data);
    void onUploadImageError(String code);
}
