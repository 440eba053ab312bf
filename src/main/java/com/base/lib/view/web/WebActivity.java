/*
 * Shows a title from the intent and loads the content extra into a WebView, either as a URL or as
 * inline HTML. initEvent uses the WebView that initView found, so initView must run first.
 */
package com.base.lib.view.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.lib.R;
import com.base.lib.base.BaseActivity;
import com.base.lib.utils.StringUtils;

/**
 * 网页页（协议、规则）：标题栏显示 TITLE，内容 CONTEN 为网页地址或 HTML 文本
 */
public class WebActivity extends BaseActivity {

    public static final String TITLE = "title";
    public static final String CONTEN = "content";

    private WebView mWebView;

    @Override
    protected String initTitle() {
        String title = getIntent().getStringExtra(TITLE);
        return title != null ? title : "";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_view);
        // With a WebViewClient set, navigations stay inside this WebView instead of going to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initEvent() {
        String content = getIntent().getStringExtra(CONTEN);
        if (StringUtils.isEmpty(content)) {
            return;
        }
        if (content.startsWith("http://") || content.startsWith("https://")) {
            mWebView.loadUrl(content);
        } else {
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy so it is released together with the
            // activity.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
