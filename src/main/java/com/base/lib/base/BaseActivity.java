/*
 * Gives the app's screens a shared base. onCreate builds a vertical root with an optional toolbar
 * above a content frame, inflates the subclass layout into that frame, binds views with
 * ButterKnife, applies the status-bar settings, then runs the subclass hooks initView and
 * initEvent. Subclasses supply the title, the layout id and those two hooks, and the
 * package-private beforeInit runs before all of them. loadSucceed and loadError share the content
 * frame and switch between the page layout and an ErrorView that is created lazily. EventBus
 * registration happens only when the concrete class declares @Subscriber methods, and onDestroy
 * undoes it.
 */
package com.base.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.base.lib.manager.HintManager;
import com.base.lib.manager.StatusBarManager;
import com.base.lib.retrofit.RetrofitFactory;
import com.base.lib.view.ErrorView;
import com.base.lib.view.ToolbarView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * Activity 基类
 * 创建顺序：initTitle() → initViewId() 布局 → ButterKnife → initView() → initEvent()
 * initTitle() 返回 null 时不显示标题栏
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Set to this at the start of onCreate, so it is null only before onCreate runs.
     */
    public Context mContext;

    /**
     * 标题栏（initTitle() 返回 null 时为 null）
     */
    public ToolbarView mToolbarView;

    /**
     * 根布局：标题栏 + 内容
     */
    public LinearLayout mBaseRoot;

    /**
     * 内容容器：页面布局 + 错误页
     */
    private FrameLayout mContentLayout;
    /**
     * Stays null when initViewId() returns 0; loadSucceed and loadError check for that case.
     */
    private View mContentView;
    /**
     * Created on the first loadError call and reused by every later call.
     */
    private ErrorView mErrorView;

    /**
     * 状态栏配置（可在 setContentView 之前调用，布局完成后生效）
     */
    private boolean mStatusBarSet;
    /**
     * These defaults (dark font, not immersive, white) are applied in onCreate even when neither
     * setter is ever called.
     */
    private boolean mStatusBarDarkFont = true;
    private boolean mStatusBarImmersive;
    private int mStatusBarColor = android.R.color.white;
    /**
     * Becomes true only after layout and binding. Until then the setters just record values, and
     * onCreate applies them once.
     */
    private boolean mContentReady;

    /**
     * Lets onDestroy unregister only an activity that onCreate registered, and only once.
     */
    private boolean mEventBusRegistered;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        RetrofitFactory.init(getApplicationContext());
        // Runs before initTitle, so a subclass can prepare state that the title or layout needs.
        // Because it is package-private, only classes in this package can override it.
        beforeInit();
        String title = initTitle();
        initContentView(title);
        // Must come after initContentView, because binding looks up views in the hierarchy that
        // setContentView installed.
        ButterKnife.bind(this);
        mContentReady = true;
        applyStatusBar();
        initView();
        initEvent();
        // Checked by reflection on the concrete class. A page declaring one @Subscriber method is
        // registered; a page with none is never registered.
        if (hasSubscriberMethod(getClass(), BaseActivity.class)) {
            EventBus.getDefault().register(this);
            mEventBusRegistered = true;
        }
    }

    /**
     * initTitle() 之前的准备（BaseMVPActivity 在此创建 Presenter）
     */
    void beforeInit() {
    }

    private void initContentView(String title) {
        mBaseRoot = new LinearLayout(this);
        mBaseRoot.setOrientation(LinearLayout.VERTICAL);
        // A null title leaves mToolbarView null, and the content frame becomes the first child of
        // the root.
        if (title != null) {
            mToolbarView = new ToolbarView(this);
            mToolbarView.setToolbarTitle(title);
            mToolbarView.toolbarBack(this);
            mBaseRoot.addView(mToolbarView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mContentLayout = new FrameLayout(this);
        // Height 0 with weight 1 makes the content frame take all the height the toolbar leaves.
        mBaseRoot.addView(mContentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        int layoutId = initViewId();
        if (layoutId != 0) {
            // Inflating with the frame as parent but without attaching keeps the layout's own
            // layout parameters; the view is then added explicitly.
            mContentView = getLayoutInflater().inflate(layoutId, mContentLayout, false);
            mContentLayout.addView(mContentView);
        }
        setContentView(mBaseRoot);
    }

    /**
     * @return 标题，null 表示无标题栏
     */
    protected abstract String initTitle();

    /**
     * @return 页面布局
     */
    protected abstract int initViewId();

    protected abstract void initView();

    protected abstract void initEvent();

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, and only if onCreate registered this activity.
        if (mEventBusRegistered) {
            EventBus.getDefault().unregister(this);
            mEventBusRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * 非沉浸状态栏
     *
     * @param isDarkFont 状态栏字体是否深色
     * @param color      状态栏颜色（颜色资源）
     */
    public void setStatusBarConfig(boolean isDarkFont, int color) {
        // Called after onCreate, the change applies at once; called earlier, the values are only
        // stored.
        mStatusBarSet = true;
        mStatusBarDarkFont = isDarkFont;
        mStatusBarImmersive = false;
        mStatusBarColor = color;
        if (mContentReady) {
            applyStatusBar();
        }
    }

    /**
     * 沉浸式状态栏（内容延伸到状态栏下）
     *
     * @param isDarkFont 状态栏字体是否深色
     */
    public void setImmersiveConfig(boolean isDarkFont) {
        // Leaves mStatusBarColor as it was, so changing the colour needs a setStatusBarConfig
        // call.
        mStatusBarSet = true;
        mStatusBarDarkFont = isDarkFont;
        mStatusBarImmersive = true;
        if (mContentReady) {
            applyStatusBar();
        }
    }

    private void applyStatusBar() {
        StatusBarManager.getInstance().setImmersiveStatusBar(this, mStatusBarDarkFont, mStatusBarImmersive, mStatusBarColor);
    }

    public void showToast(String msg) {
        HintManager.getInstance().showToast(this, msg);
    }

    public void showDialog() {
        HintManager.getInstance().showDialog(this);
    }

    public void showDialog(String des) {
        HintManager.getInstance().showDialog(this, des);
    }

    public void dismissDialog() {
        HintManager.getInstance().dismissDialog();
    }

    /**
     * 加载成功：显示页面内容
     */
    public void loadSucceed() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载失败：显示错误页，点击重试回调 refreshListener
     */
    public void loadError(ErrorView.RefreshListener refreshListener) {
        // Added after the page layout, so the FrameLayout draws it on top of that layout.
        if (mErrorView == null) {
            mErrorView = new ErrorView(this);
            mContentLayout.addView(mErrorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Each call replaces the retry listener set by the previous call.
        mErrorView.setRefreshListener(refreshListener);
        mErrorView.setVisibility(View.VISIBLE);
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置窗口背景透明度（弹出 PopupWindow 时变暗）
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only exactly 1f clears the dim flag. For example, 0.5f sets alpha 0.5 and adds
        // FLAG_DIM_BEHIND, and 0.99f still dims.
        if (bgAlpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 切换软键盘显示/隐藏
     */
    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 类（到 stop 为止）是否声明了 @Subscriber 方法
     */
    static boolean hasSubscriberMethod(Class<?> clazz, Class<?> stop) {
        // Walks from clazz up the superclass chain and stops before stop or Object. For MyPage
        // extends BaseActivity, only MyPage's own declared methods, private ones included, are
        // checked.
        Class<?> c = clazz;
        while (c != null && c != stop && c != Object.class) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscriber.class)) {
                    return true;
                }
            }
            c = c.getSuperclass();
        }
        return false;
    }
}
