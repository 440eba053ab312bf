/*
 * Base for custom and dialog views. Every constructor calls initBaseView, which inflates the
 * subclass layout, adds it as the single child of this FrameLayout, and then runs initView and
 * initEvent with that child. The toast, loading dialog, dp conversion and color helpers reuse the
 * context passed to the constructor.
 */
package com.base.lib.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.manager.HintManager;
import com.base.lib.utils.DensityUtil;

/**
 * 自定义 View / 弹窗 View 基类
 * 构造时：加载 initViewId() 布局 → initView(布局) → initEvent(布局)
 */
public abstract class BaseView extends FrameLayout {

    public Context mContext;

    public LayoutInflater mFromInflater;

    public BaseView(@NonNull Context context) {
        super(context);
        initBaseView(context);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBaseView(context);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBaseView(context);
    }

    /**
     * This runs inside the superclass constructor, so a subclass's initView and initEvent execute
     * before the subclass's own field initializers and constructor body. Fields declared with an
     * initializer still hold default values during those calls and are reset to their initializer
     * afterwards.
     */
    private void initBaseView(Context context) {
        mContext = context;
        mFromInflater = LayoutInflater.from(context);
        // Inflating against this with attachToRoot false applies the layout root's layout params,
        // and addView then attaches the view explicitly.
        View view = mFromInflater.inflate(initViewId(), this, false);
        addView(view);
        initView(view);
        initEvent(view);
    }

    /**
     * @return 布局
     */
    protected abstract int initViewId();

    protected abstract void initView(View view);

    protected abstract void initEvent(View view);

    /**
     * 页面显示时的初始化，子类按需重写
     */
    public void init() {
    }

    public void showToast(String msg) {
        HintManager.getInstance().showToast(mContext, msg);
    }

    public void showDialog() {
        // Only an Activity context can host the dialog; with any other context the call does
        // nothing.
        if (mContext instanceof Activity) {
            HintManager.getInstance().showDialog((Activity) mContext);
        }
    }

    public void dismissDialog() {
        HintManager.getInstance().dismissDialog();
    }

    public int dp2px(int dp) {
        return DensityUtil.dp2px(mContext, dp);
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(mContext, colorRes);
    }
}
