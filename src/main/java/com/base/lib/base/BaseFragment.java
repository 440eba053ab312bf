/*
 * Supplies the shared lifecycle for fragments. onCreateView inflates the layout id from setView()
 * into mRootView, and onViewCreated then runs beforeInit(), init() and initEvent() in that order,
 * so views can be looked up from init(). After those hooks the fragment registers with the default
 * EventBus when BaseActivity.hasSubscriberMethod approves its class, and onDestroy undoes that
 * registration. mContext is captured in onAttach for the toast helper, while the dialog helpers go
 * through the host activity and HintManager.
 */
package com.base.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.manager.HintManager;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.simple.eventbus.EventBus;

/**
 * Fragment 基类
 * 创建顺序：setView() 布局 → init() → initEvent()
 */
public abstract class BaseFragment extends RxFragment {

    public Context mContext;

    /**
     * 页面根布局
     */
    protected View mRootView;

    /**
     * Prevents a second registration when onViewCreated runs again for a recreated view on the
     * same fragment instance, and tells onDestroy whether there is anything to unregister.
     */
    private boolean mEventBusRegistered;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(setView(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        beforeInit();
        init();
        initEvent();
        // Registration comes after the init hooks, so events arrive only once views are set up;
        // the check is made on the concrete subclass through getClass().
        if (!mEventBusRegistered && BaseActivity.hasSubscriberMethod(getClass(), BaseFragment.class)) {
            EventBus.getDefault().register(this);
            mEventBusRegistered = true;
        }
    }

    /**
     * init() 之前的准备（BaseMVPFragment 在此创建 Presenter）
     */
    void beforeInit() {
    }

    /**
     * @return 页面布局
     */
    protected abstract int setView();

    protected abstract void init();

    protected abstract void initEvent();

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewBy(int id) {
        // mRootView is null until onCreateView has run, so call this from init() or later; because
        // the cast is unchecked, a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        // Unregisters only if onViewCreated registered, and clears the flag so it matches the bus
        // state.
        if (mEventBusRegistered) {
            EventBus.getDefault().unregister(this);
            mEventBusRegistered = false;
        }
        super.onDestroy();
    }

    public void showToast(String msg) {
        HintManager.getInstance().showToast(mContext, msg);
    }

    public void showDialog() {
        // getActivity() is null once the fragment is detached, and then no dialog is shown.
        if (getActivity() != null) {
            HintManager.getInstance().showDialog(getActivity());
        }
    }

    public void showDialog(String des) {
        if (getActivity() != null) {
            HintManager.getInstance().showDialog(getActivity(), des);
        }
    }

    public void dismissDialog() {
        HintManager.getInstance().dismissDialog();
    }
}
