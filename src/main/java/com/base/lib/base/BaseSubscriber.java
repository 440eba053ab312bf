/*
 * Observer whose callbacks are all empty except onError, which logs the throwable under the
 * BaseSubscriber tag. The Disposable given to onSubscribe is not kept.
 */
package com.base.lib.base;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求订阅者基类：子类按需覆写 onNext / onError
 */
public class BaseSubscriber<T> implements Observer<T> {

    private static final String TAG = "BaseSubscriber";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request error", e);
    }

    @Override
    public void onComplete() {
    }
}
