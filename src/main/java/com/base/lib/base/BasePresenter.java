/*
 * Holds what each presenter needs for network calls. The constructor takes the Api from the
 * RetrofitFactory singleton and creates a fresh ObservableExt and RemoteInterfaceUtil for each
 * instance. The page assigns mRxActivity after construction, and getContext() returns that
 * activity, so it is null until then.
 */
package com.base.lib.base;

import android.content.Context;

import com.base.lib.config.Api;
import com.base.lib.retrofit.ObservableExt;
import com.base.lib.retrofit.RemoteInterfaceUtil;
import com.base.lib.retrofit.RetrofitFactory;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Presenter 基类
 * mRxActivity 由创建它的页面赋值（BaseMVPActivity / BaseMVPFragment / 自定义 View）
 */
public class BasePresenter {

    /**
     * 接口
     */
    public Api mApi;

    /**
     * 请求执行
     */
    public ObservableExt mObservableExt;

    /**
     * 绑定生命周期的页面
     */
    public RxAppCompatActivity mRxActivity;

    /**
     * 请求参数
     */
    public RemoteInterfaceUtil remoteInterfaceUtil;

    public BasePresenter() {
        mApi = RetrofitFactory.getInstance().getApi();
        mObservableExt = new ObservableExt();
        remoteInterfaceUtil = new RemoteInterfaceUtil();
    }

    public Context getContext() {
        return mRxActivity;
    }
}
