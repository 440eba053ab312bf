package com.base.lib.base;

/**
 * MVP Activity 基类：initPresenter() 在 initTitle() / 布局之前调用，
 * 创建后 Presenter 取得本页面（mRxActivity）
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {

    public P mPresenter;

    @Override
    void beforeInit() {
        initPresenter();
        if (mPresenter != null) {
            mPresenter.mRxActivity = this;
        }
    }

    /**
     * 创建 mPresenter
     */
    protected abstract void initPresenter();
}
