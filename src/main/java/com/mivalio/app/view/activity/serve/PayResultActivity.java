/*
 * Shows the result of a paid service order. The order id arrives in the "order_id" intent extra,
 * and initView sends it to the presenter as the "id" parameter. The presenter answers through
 * onGetServiceOrderInfo, which fills the amount, order number and time rows. Three buttons open
 * the reservation screen, show a toast, or open customer service, and the toolbar back arrow opens
 * BusinessDetailsActivity instead of closing the screen. The lifecycle overrides wrap each super
 * call in NBS tracing hooks.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ServiceOrderEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.PayResultPresenter;
import com.mivalio.app.presenter.view.PayResultIView;

import java.util.HashMap;

/**
 * @Package: com.mivalio.app.view.activity.serve
 * @ClassName: PayResultActivity
 * @Description: 支付结果
 */
@NBSInstrumented
public class PayResultActivity extends BaseMVPActivity<PayResultPresenter> implements View.OnClickListener, PayResultIView {
    /**
     * Trace handle declared for the NBS instrumentation; no method in this class reads or writes
     * it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Replaced in initView by the "order_id" extra. getStringExtra returns null when that extra is
     * absent, so the empty default does not survive a missing extra.
     */
    private String orderId = "";

    /**
     * Container of the prepaid-amount row; onGetServiceOrderInfo hides it for orders of type 1 and
     * shows it for every other type.
     */
    private RelativeLayout yfRl;
    private TextView yf;            // 预付金额
    private TextView sfk;           // 实付款
    private TextView ddh;           // 订单号
    private TextView cjTime;        // 创建时间
    private TextView wcTime;        // 完成时间

    @Override
    protected String initTitle() {
        // Status bar styling is applied here as a side effect of supplying the title, using the
        // same page_bg colour that the toolbar gets in initView.
        setStatusBarConfig(true, R.color.page_bg);
        return "支付结果";
    }


    @Override
    protected int initViewId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("order_id");

        mToolbarView.setBackground(R.color.page_bg);
        this.yfRl = findViewById(R.id.yf_rl);
        this.yf = findViewById(R.id.yf);
        this.sfk = findViewById(R.id.sfk);
        this.ddh = findViewById(R.id.ddh);
        this.cjTime = findViewById(R.id.cj_time);
        this.wcTime = findViewById(R.id.wc_time);
        // The query map carries the single key "id". The reply is written by onGetServiceOrderInfo
        // into the views looked up above, so those lookups must come before this request.
        HashMap<String, String> map = new HashMap<>();
        map.put("id",orderId);
        mPresenter.getServiceOrderInfo(true,map);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.order).setOnClickListener(this);
        findViewById(R.id.store).setOnClickListener(this);
        findViewById(R.id.service).setOnClickListener(this);

        // The toolbar back arrow does not finish this screen; it starts BusinessDetailsActivity on
        // top of it.
        mToolbarView.toolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(new Intent(mContext,BusinessDetailsActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.order:
                // Forwards the same order id, together with a type of 1, to the reservation
                // screen.
                startActivity(new Intent(mContext, MyReservationActivity.class)
                        .putExtra("order_id", orderId)
                        .putExtra("type", 1));
                break;
            case R.id.store:
                showToast("返回商场");
                break;
            case R.id.service:
                startActivity(new Intent(this,CustomerServiceActivity.class));
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initPresenter() {
        // initView calls mPresenter, so the presenter must be created and bound to this view
        // before initView runs.
        mPresenter = new PayResultPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetDataError(String message) {

    }

    @Override
    public void onGetServiceOrderInfo(ServiceOrderEntity data) {
        // type 1 has no prepaid amount row
        if (data.getType() == 1){
            yfRl.setVisibility(View.GONE);
        }else {
            yfRl.setVisibility(View.VISIBLE);
            yf.setText("¥"+data.getPay_money());
        }
        // Both the prepaid row and the paid row show getPay_money, so a pay_money of 50 reads 50
        // in each, after its currency sign.
        sfk.setText("￥"+data.getPay_money());
        ddh.setText(data.getOrder_no());
        cjTime.setText(data.getCreated_at());
        wcTime.setText(data.getUpdated_at());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class setup falls inside the
        // traced span; the create-end mark follows it.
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
