/*
 * Callback that reports either a list of edited image paths or an error message.
 */
package com.mivalio.app.listener;

import java.util.List;

public interface EditImageCallBack {
    void onSuccess(List<String> imagePath);

    void onError(String message);
}
