/*
 * Shows either a banner's detail page or the customer-service page in one WebView. The choice
 * depends on whether the launching intent carries a "banner_id" extra. With an id, the presenter
 * fetches banner info, and onGetBannerInfo either renders HTML content or loads a URL, depending
 * on link type. Without one, it fetches settings, and onInitSettingConfig loads the
 * "customer_service_url" value with the user id appended. The lifecycle overrides wrap each base
 * call with trace hooks of the network monitoring agent.
 */
package com.mivalio.app.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.BannerInfoEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.mivalio.app.R;
import com.mivalio.app.presenter.BannerDetailsPresenter;
import com.mivalio.app.presenter.view.BannerDetailsIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SystemManager;

import java.util.List;

@NBSInstrumented
public class BannerDetailsActivity extends BaseMVPActivity<BannerDetailsPresenter> implements BannerDetailsIView {

    public NBSTraceUnit _nbs_trace;
    private WebView mBannerDetails;
    private LinearLayout ll_title;
    private ImageView black;
    private TextView tv_title;
    private String banner_id;

    @Override
    protected String initTitle() {
        // banner_id is read here and later used by initView. If it is missing or empty, the screen
        // is in customer-service mode and gets the fixed title string. Otherwise immersive mode is
        // turned on and the title is null.
        banner_id = getIntent().getStringExtra("banner_id");
        if (TextUtils.isEmpty(banner_id)) {
            return "客服";
        }
        setImmersiveConfig(true);
        return null;
    }

    @Override
    protected void initView() {
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        mBannerDetails = findViewById(R.id.banner_details);
        tv_title = findViewById(R.id.tv_title);
        black = findViewById(R.id.black);
        // Uses the same emptiness test as initTitle, so both methods agree on the mode. In service
        // mode the custom title bar is hidden.
        if (TextUtils.isEmpty(banner_id)) {
            mPresenter.getSettings(true);
            ll_title.setVisibility(View.GONE);
        } else {
            mPresenter.getBannerInfo(true, banner_id);
        }
        black.setOnClickListener(view -> BannerDetailsActivity.this.finish());
    }

    private void initService(String url) {
        UserInfoEntity userInfoEntity = AppUserUtils.getUserInfo(mContext);
        setInstrumentedWebViewClient();
        mBannerDetails.getSettings().setUseWideViewPort(true);
        mBannerDetails.getSettings().setLoadWithOverviewMode(true);
        mBannerDetails.getSettings().setJavaScriptEnabled(true);
        if (userInfoEntity != null) {
            // The user id is joined with "&", so the configured URL must already have a query
            // string. For example, "…/chat?a=1" with user 42 becomes "…/chat?a=1&uid=42". With no
            // stored user, the URL loads unchanged.
            mBannerDetails.loadUrl(url + "&uid=" + userInfoEntity.getUser_id());
        } else {
            mBannerDetails.loadUrl(url);
        }
    }

    // Installs the client through the monitoring agent so page loads are traced
    private void setInstrumentedWebViewClient() {
        WebView webView = mBannerDetails;
        HelloWebViewClient client = new HelloWebViewClient();
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        }
    }

    @NBSInstrumented
    private class HelloWebViewClient extends NBSWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every link the page navigates to, instead of
            // handing it off.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BannerDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int initViewId() {
        return R.layout.activity_banner_details;
    }

    @Override
    public void onGetDataError(String error) {

    }

    @Override
    public void onGetBannerInfo(BannerInfoEntity bannerInfoEntity) {
        tv_title.setText(bannerInfoEntity.getTitle());
        // Link type 3 renders the banner's HTML content and type 2 loads its URL. Any other value
        // leaves the WebView empty, though the title is still set.
        switch (bannerInfoEntity.getLink_type()) {
            case 3: {
                String content = bannerInfoEntity.getContent();
                // The spaced and ampersand forms are replaced before the bare " lt;", " gt;" and
                // "nbsp;" forms. If " lt;" ran first, "& lt;" would become "&<" instead of "<".
                content = content.replaceAll("&amp;", "").replaceAll("&quot;", "\"").replaceAll("& lt;", "<").replaceAll("&lt;", "<");
                content = content.replaceAll("& gt;", ">").replaceAll("&gt;", ">").replaceAll(" gt;", ">").replaceAll(" lt;", "<").replaceAll("&nbsp;", " ").replaceAll("nbsp;", " ");
                content = SystemManager.getHtmlData(content);
                mBannerDetails.loadDataWithBaseURL(null, "" + content, "text/html", "utf-8", null);
            }
            break;
            case 2: {
                // Same WebView setup as initService, but the banner URL is loaded as is, with no
                // user id appended.
                setInstrumentedWebViewClient();
                mBannerDetails.getSettings().setUseWideViewPort(true);
                mBannerDetails.getSettings().setLoadWithOverviewMode(true);
                mBannerDetails.getSettings().setJavaScriptEnabled(true);
                mBannerDetails.loadUrl(bannerInfoEntity.getUrl());
            }
            break;
        }
    }

    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> result) {
        // Each entry with the customer_service_url key calls initService, so a later match reloads
        // the page. With no match, nothing is loaded.
        for (SettingConfigEntity configEntity : result) {
            if (TextUtils.equals("customer_service_url", configEntity.getKey())) {
                initService(configEntity.getVal());
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // traced span.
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
        // The state monitor is told of start and stop before the base handlers run.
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
