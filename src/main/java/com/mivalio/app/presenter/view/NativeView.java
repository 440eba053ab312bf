/*
 * Receives a list of NativeEntity results or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NativeEntity;

import java.util.List;

public interface NativeView {
    void onError(String message);
    void onNativeSucceed(List<NativeEntity> nativeEntity);
}
