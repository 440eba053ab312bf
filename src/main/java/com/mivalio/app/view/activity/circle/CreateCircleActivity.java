/*
 * Lets the user pick one of two circle kinds before editing: the commonality button maps to type 2
 * and the personage button to type 1. Each click stores the type and asks the presenter to check
 * it. On success, onCircleCheck opens CreateCircleEditActivity with the returned check token and
 * that type; on failure, the message is toasted. The screen closes itself when the
 * "CreateCircleFinish" tag is posted, which CreateCircleEditActivity does after a circle is
 * created.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.CircleCheckEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CreateCirclePresenter;
import com.mivalio.app.presenter.view.CreateCircleIView;

import org.simple.eventbus.Subscriber;

/**
 * 描述:创建圈子
 */
@NBSInstrumented
public class CreateCircleActivity extends BaseMVPActivity<CreateCirclePresenter> implements CreateCircleIView, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Last type clicked, defaulting to 1. It is kept in a field because the check result arrives
     * later, in onCircleCheck, which forwards it as circleType.
     */
    private int type = 1;

    @Override
    protected String initTitle() {
        return "创建圈子";
    }

    @Override
    protected int initViewId() {
        // The status bar is configured here, before the layout id is returned, using the page
        // background colour.
        setStatusBarConfig(true, R.color.page_bg);
        return R.layout.activity_create_circle;
    }

    @Override
    protected void initView() {
        // Toolbar and its line are tinted with the same colour so they blend into the page.
        mToolbarView.setToolbarBackgroundColor("#FBFCFE");
        mToolbarView.setLingBackgroundColor("#FBFCFE");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.commonality).setOnClickListener(this);
        findViewById(R.id.personage).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CreateCirclePresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onCircleCheck(CircleCheckEntity data) {
        // The token from the check result travels with the type, and the edit screen sends it with
        // the create request.
        startActivity(new Intent(mContext, CreateCircleEditActivity.class)
                .putExtra("check_token", data.getCheck_token())
                .putExtra("circleType", type)
        );
    }

    @Override
    public void onCircleCheckError(String msg) {
        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Any other view id falls through without a request.
        switch (v.getId()) {
            case R.id.commonality:
                type = 2;
                mPresenter.circleCheck(true, String.valueOf(type));
                break;
            case R.id.personage:
                type = 1;
                mPresenter.circleCheck(true, String.valueOf(type));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The string payload is not used; receiving the tag is enough to finish this screen, so it
     * leaves the back stack once creation is done.
     */
    @Subscriber(tag = "CreateCircleFinish")
    public void createCircleFinish(String message) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap the base lifecycle call; the same pattern repeats in the overrides
        // below.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
