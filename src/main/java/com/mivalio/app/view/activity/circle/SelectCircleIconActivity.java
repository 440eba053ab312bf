/*
 * Shows a grid of icon URLs and returns the one the user taps to the calling screen. initPresenter
 * creates the presenter and registers this activity as its view, and initView then asks it for the
 * icons. The presenter answers through onGetIconList, which fills the grid, or through
 * onGetIconListError, which shows an error with a retry. A tap puts that position's URL into the
 * result under URL and closes the screen with RESULT_OK. The lifecycle overrides wrap each super
 * call with tracing-agent hooks.
 */
package com.mivalio.app.view.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.lib.base.BaseMVPActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SelectCircleIconPresenter;
import com.mivalio.app.presenter.view.SelectCircleIconIView;
import com.mivalio.app.view.adapter.SelectIconAdapter;

import java.util.List;

/**
 * 选择圈子图标
 */
@NBSInstrumented
public class SelectCircleIconActivity extends BaseMVPActivity<SelectCircleIconPresenter> implements AdapterView.OnItemClickListener, SelectCircleIconIView {
    /**
     * Trace unit held for the tracing agent; no code in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    private GridView mGridView;

    /**
     * Icon URLs in grid order. Until onGetIconList sets this list the grid has no adapter, so no
     * item click can index it while it is null.
     */
    private List<String> mListIcon;


    /**
     * Extra key under which the chosen icon URL string is returned.
     */
    public final static String URL = "url";
    /**
     * Request code for callers that start this screen for a result; nothing in this class uses it.
     */
    public final static int REQUEST_CODE = 303;

    @Override
    protected void initPresenter() {
        // The presenter must exist and know its view before initView runs, because initView calls
        // it and results come back through this activity's callbacks.
        mPresenter = new SelectCircleIconPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mGridView = (GridView) findViewById(R.id.menu_table);

        // Starts the icon load, which ends in onGetIconList or onGetIconListError.
        mPresenter.getSelectIcons(true);
    }

    @Override
    protected void initEvent() {
        mGridView.setOnItemClickListener(this);
    }

    //重写获取标题的方法
    @Override
    protected String initTitle() {
        return "选择图标";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_select_circleicon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        Intent intent = new Intent();
        // The adapter was built from mListIcon, so grid positions match list indexes: tapping the
        // fourth cell returns mListIcon.get(3).
        intent.putExtra(URL, mListIcon.get(position));
        setResult(Activity.RESULT_OK, intent);//返回退出
        // setResult is called before finish so the intent reaches the caller with RESULT_OK.
        finish();
        NBSActionInstrumentation.onItemClickExit();
    }


    @Override
    public void onGetIconList(List<String> mListIcon) {
        this.mListIcon = mListIcon;
        //为GridView设置适配器
        mGridView.setAdapter(new SelectIconAdapter(mContext, this.mListIcon));
        loadSucceed();
    }

    @Override
    public void onGetIconListError(String msg) {
        // The retry repeats the same request, so a success after the error still goes through
        // onGetIconList and replaces the error view.
        loadError(() -> mPresenter.getSelectIcons(true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end hook follows it, so the base
        // class setup falls inside the traced span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
