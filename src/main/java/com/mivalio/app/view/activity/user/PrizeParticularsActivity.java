/*
 * Shows one prize's details, fetched by the presenter for the "id" extra: an image carousel, a
 * price, a name and an HTML description in a WebView. initView finds the views and requests the
 * data. getGoodsInfo fills the views when the presenter returns, and onError only shows a toast.
 * The description is wrapped by getHtmlData so it fits the screen width.
 */
package com.mivalio.app.view.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.PrizeParticularsBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.PrizeParticularsPresenter;
import com.mivalio.app.presenter.view.PrizeParticularsView;
import com.mivalio.app.view.widget.serve.DetailsHeadImagePage;

import java.util.ArrayList;

/**
 * 商品详情
 */
@NBSInstrumented
public class PrizeParticularsActivity extends BaseMVPActivity<PrizeParticularsPresenter> implements PrizeParticularsView {

    public NBSTraceUnit _nbs_trace;
    private DetailsHeadImagePage detailsHeadImagePage;
    private TextView bid_price_tv, title;
    private WebView good_details_web;

    /**
     * Last result from the presenter, stored when getGoodsInfo runs.
     */
    private PrizeParticularsBean prizeParticularsBean;
    private String id;

    @Override
    protected void initPresenter() {
        mPresenter = new PrizeParticularsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_prize_particulars;
    }

    @Override
    protected void initView() {
        detailsHeadImagePage = findViewById(R.id.detailsHeadImagePage);
        bid_price_tv = findViewById(R.id.bid_price_tv);
        title = findViewById(R.id.title);

        good_details_web = findViewById(R.id.good_details_web);

        id = getIntent().getStringExtra("id");
        // The only data request. It passes true and the id, which is null if the extra was not
        // supplied.
        mPresenter.getLotteryPrizeInfo(true,id);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String initTitle() {
        return "商品详情";
    }


    @Override
    public void getGoodsInfo(PrizeParticularsBean prizeParticularsBean) {
        this.prizeParticularsBean = prizeParticularsBean;
        ArrayList<String> bannerImages = new ArrayList<>();
        // The carousel is updated only when there are images. Otherwise it keeps its current
        // state.
        if (prizeParticularsBean.getImgs() != null && prizeParticularsBean.getImgs().size() > 0) {
            bannerImages.addAll(prizeParticularsBean.getImgs());
            detailsHeadImagePage.setHeadImageUrls(bannerImages);
        }

        // The price gets a yuan-sign prefix. For example, price 99 displays as "¥99".
        bid_price_tv.setText("¥" + prizeParticularsBean.getPrice());
        title.setText(prizeParticularsBean.getName());

        String content = prizeParticularsBean.getContent();
        // With a null base URL, relative links and image paths in the content have nothing to
        // resolve against.
        good_details_web.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);


    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    /**
     * Wraps a body fragment in a full HTML page. Its viewport matches the device width and blocks
     * user scaling, and its img rule caps images at 100% width with auto height, so wide pictures
     * shrink to fit while keeping their aspect ratio.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides below only bracket the super calls with instrumentation hooks.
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
}
