/*
 * Shows the result of a paid goods order. initView reads the order_id extra and asks the presenter
 * for that order, and getOrderInfo fills the text views from the returned OrderDetailsBean. Of the
 * three buttons, "order" and "store" post "payGoodFinish" so that a PayGoodActivity still
 * subscribed to that tag closes too, while "service" leaves this screen open. The lifecycle
 * overrides only add NBS instrumentation around the super calls.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.OrderDetailsBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.PayGoodOkPresenter;
import com.mivalio.app.presenter.view.PayGoodOkView;
import com.mivalio.app.view.activity.user.OrderDetailsActivity;

import org.simple.eventbus.EventBus;

/**
 * 购买成功页面
 */
@NBSInstrumented
public class PayGoodOkActivity extends BaseMVPActivity<PayGoodOkPresenter> implements View.OnClickListener, PayGoodOkView {

    public NBSTraceUnit _nbs_trace;
    private TextView service, order, store, yf, sfk, ddh, cj_time, wc_time;
    private String order_id;
    private OrderDetailsBean orderDetailsBean;

    @Override
    protected String initTitle() {
        return "支付结果";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pay_good_ok;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PayGoodOkPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        service = (TextView) findViewById(R.id.service);
        order = (TextView) findViewById(R.id.order);
        store = (TextView) findViewById(R.id.store);

        yf = (TextView) findViewById(R.id.yf);
        sfk = (TextView) findViewById(R.id.sfk);
        ddh = (TextView) findViewById(R.id.ddh);
        cj_time = (TextView) findViewById(R.id.cj_time);
        wc_time = (TextView) findViewById(R.id.wc_time);
        order_id = getIntent().getStringExtra("order_id");

        // Fired as soon as the views are bound; until getOrderInfo runs, the labels keep their
        // layout text.
        mPresenter.getOrderInfo(true, order_id);

    }

    @Override
    protected void initEvent() {
        service.setOnClickListener(this);
        order.setOnClickListener(this);
        store.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.service://联系客服
                startActivity(new Intent(PayGoodOkActivity.this,CustomerServiceActivity.class));
                break;
            case R.id.order://查看订单
                // Posted before this screen finishes, so the payment screen closes and back
                // navigation from the details screen skips both.
                EventBus.getDefault().post("payGoodFinish", "payGoodFinish");
                Intent intent = new Intent(PayGoodOkActivity.this, OrderDetailsActivity.class);
                intent.putExtra("id", order_id);
                startActivity(intent);
                finish();
                break;
            case R.id.store://返回商城
                EventBus.getDefault().post("payGoodFinish", "payGoodFinish");
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void getOrderInfo(OrderDetailsBean orderDetailsBean) {
        // Money values are shown as returned, prefixed with "¥"; a freight of 10 shows as ¥10.
        yf.setText("¥"+orderDetailsBean.getFreight());
        sfk.setText("¥"+orderDetailsBean.getPay_money());
        ddh.setText(orderDetailsBean.getOrder_no());
        cj_time.setText(orderDetailsBean.getCreated_at());
        // The completion time comes from the nested order object, while the other fields come from
        // the top-level bean.
        wc_time.setText(orderDetailsBean.getOrder().getPay_time());

    }

    @Override
    public void onError(String error) {
        // Only a toast; the labels keep whatever text they had.
        showToast(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Begin and end tracing calls sit on each side of super, as they do in the other lifecycle
        // overrides.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
