/*
 * Shows the HTML content of one help question, identified by the "problem_id" extra, in a WebView.
 * initView configures the WebView and asks the presenter for the content. onGetProblemInfo then
 * loads it and enlarges the text, while onGetDataError shows a toast. A nested WebView client
 * keeps link navigation inside this view.
 */
package com.mivalio.app.view.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ProblemInfoEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ProblemInfoPresenter;
import com.mivalio.app.presenter.view.ProblemInfoIView;

/**
 * 问题说明页面
 */
@NBSInstrumented
public class ProblemInfoActivity extends BaseMVPActivity<ProblemInfoPresenter> implements ProblemInfoIView {

    public NBSTraceUnit _nbs_trace;
    private WebView mProblemInfo;
    private String problem_id;

    @Override
    protected void initView() {
        problem_id = getIntent().getStringExtra("problem_id");

        // The client and settings are applied before the request, so they are in place when the
        // content arrives.
        mProblemInfo = (WebView) findViewById(R.id.problem_info);

        HelloWebViewClient mHelloWebViewClient = new HelloWebViewClient();

        // The client is attached through the instrumentation helper instead of directly on the
        // WebView.
        NBSWebLoadInstrument.setWebViewClient(mProblemInfo, mHelloWebViewClient);

        WebSettings webSettings = mProblemInfo.getSettings();
        //支持viewport
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, overview mode zooms out so a page wider than the screen
        // fits its width when loaded.
        mProblemInfo.getSettings().setLoadWithOverviewMode(true);
        //设置js可用
        mProblemInfo.getSettings().setJavaScriptEnabled(true);


        // The only data request. It passes true and the id, which is null when the extra is
        // missing.
        mPresenter.getProblemInfo(true, problem_id);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ProblemInfoPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_problem_info;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String initTitle() {
        return "详情";
    }


    @Override
    public void onGetProblemInfo(ProblemInfoEntity problemInfoEntity) {

        // The content is loaded as given, with no viewport wrapper added, and with a null base
        // URL, so relative links have no base.
        mProblemInfo.loadDataWithBaseURL(null, problemInfoEntity.getContent(), "text/html", "utf-8", null);
        WebSettings webSettings1 = mProblemInfo.getSettings();
        // Text zoom is a percentage of the default size, so 200 doubles the text size.
        webSettings1.setTextZoom(200);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides below only wrap the super calls with instrumentation hooks.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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

    /**
     * WebView client for the question page. The only behavior it changes is link handling.
     */
    @NBSInstrumented
    private class HelloWebViewClient extends NBSWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            // Returning false lets this WebView load the tapped URL itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
