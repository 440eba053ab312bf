/*
 * Per-file image upload results and feedback submission results, each paired with an error
 * callback.
 */
package com.mivalio.app.presenter.view;

public interface SuggestIView {
    void onUploadImage(String data,String file);
    void onUploadImageError(String code,String file);
    void onAddFeedback(String data);
    void onAddFeedbackError(String data);
}
