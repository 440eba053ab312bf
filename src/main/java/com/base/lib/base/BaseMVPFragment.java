/*
 * Fragment base that creates its presenter in beforeInit, ahead of init(). It hands the presenter
 * the host activity only when that host is an RxAppCompatActivity; otherwise mRxActivity stays
 * unset and the presenter's getContext() returns null.
 */
package com.base.lib.base;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * MVP Fragment 基类：initPresenter() 在 init() 之前调用，
 * Presenter 取得宿主 Activity（mRxActivity）
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment {

    public P mPresenter;

    @Override
    void beforeInit() {
        initPresenter();
        if (mPresenter != null && getActivity() instanceof RxAppCompatActivity) {
            mPresenter.mRxActivity = (RxAppCompatActivity) getActivity();
        }
    }

    /**
     * 创建 mPresenter
     */
    protected abstract void initPresenter();
}
