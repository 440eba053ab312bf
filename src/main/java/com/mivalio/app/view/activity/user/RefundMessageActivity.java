/*
 * Shows the refund details of one order: the order id comes from the launching intent, the
 * presenter fetches the order, and getOrderInfo fills a product list and the refund labels. The
 * order status, and for status "1" the refund status, picks which headline, note and button
 * appear, and only the refused state shows the button that reopens the refund application. The
 * fetched order is kept in a field so that button's click handler can pass its id and type on. An
 * event-bus subscriber re-runs the same fetch, and the lifecycle overrides wrap the base calls
 * with tracing calls.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.DetailsBean;
import com.base.lib.model.OrderDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.RefundMessagePresenter;
import com.mivalio.app.presenter.view.RefundMessageView;
import com.mivalio.app.view.activity.serve.ApplyRefundActivity;
import com.mivalio.app.view.activity.serve.CustomerServiceActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

// 退款详情
@NBSInstrumented
public class RefundMessageActivity extends BaseMVPActivity<RefundMessagePresenter> implements RefundMessageView {
    public NBSTraceUnit _nbs_trace;

    /**
     * Read from the intent extra "order_id" and reused for every reload, including event-driven
     * ones.
     */
    private String order_id;
    /**
     * Set only by getOrderInfo, so it stays null until the first successful load.
     */
    private OrderDetailsBean orderDetailsBean;
    private TextView complete,type_ervice_tv,
             content_tv,refund_money_tv,
            refund_cause_tv,time_application_tv,
            refund_number_tv,refund_time_tv,call_phone_tv,submit;
    private RecyclerView reason_list;
    /**
     * Rows for the product list, refilled in place on each load.
     */
    private List<DetailsBean> mList = new ArrayList<>();
    private BaseQuickAdapter<DetailsBean, BaseViewHolder> mAdapter;

    /**
     * Reloads the same order whenever an event tagged "order_list_refresh" arrives; the string
     * payload is ignored.
     */
    @Subscriber(tag = "order_list_refresh")
    public void order_list_refresh(String str) {
        mPresenter.getOrderInfo(true,order_id);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RefundMessagePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // If the extra is absent this is null and is passed to the presenter unchanged.
        order_id = getIntent().getStringExtra("order_id");

        // Views must be bound before setAdapter, which uses reason_list. The request starts last
        // so the callback finds mAdapter already created.
        setVeiw();

        setAdapter();

        mPresenter.getOrderInfo(true,order_id);

    }

    private void setVeiw() {
        complete = findViewById(R.id.complete);
        type_ervice_tv = findViewById(R.id.type_ervice_tv);
        content_tv = findViewById(R.id.content_tv);
        refund_money_tv = findViewById(R.id.refund_money_tv);
        refund_cause_tv = findViewById(R.id.refund_cause_tv);
        time_application_tv = findViewById(R.id.time_application_tv);
        refund_number_tv = findViewById(R.id.refund_number_tv);
        refund_time_tv = findViewById(R.id.refund_time_tv);
        call_phone_tv = findViewById(R.id.call_phone_tv);
        submit = findViewById(R.id.submit);
        reason_list = findViewById(R.id.reason_list);


    }

    private void setAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reason_list.setLayoutManager(layoutManager);
        // Each row shows one DetailsBean from mList using the order_details_item2 layout.
        mAdapter=new BaseQuickAdapter<DetailsBean, BaseViewHolder>(R.layout.order_details_item2,mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, DetailsBean detailsBean) {

                ImageView order_image=holder.getView(R.id.order_image);

                holder.setText(R.id.order_name,detailsBean.getGoods_name());
                // Unit price and quantity are shown as given, e.g. price "12.5" and num "3" give
                // "¥12.5x3".
                holder.setText(R.id.price_num_tv,"¥"+detailsBean.getPrice()+"x"+detailsBean.getNum());
                // Line total is parsed from the two strings, so a non-numeric value throws
                // NumberFormatException. For the example above, 12.5*3 = 37.5, which the "0.00"
                // pattern prints as "¥37.50".
                float num=Float.valueOf(detailsBean.getPrice())*Float.valueOf(detailsBean.getNum());
                holder.setText(R.id.price_all_money_tv,"¥"+new DecimalFormat("0.00").format(num));

                // Joins property values with commas and no trailing comma, e.g. ["A","B"] gives
                // "A,B". The label is set only when at least one property exists.
                if (detailsBean.getProperties()!=null&&detailsBean.getProperties().size()>0) {
                    StringBuffer stringBuffer=new StringBuffer();
                    for (int i=0;i<detailsBean.getProperties().size();i++){

                        if (i==detailsBean.getProperties().size()-1){
                            stringBuffer.append(detailsBean.getProperties().get(i).getProperty_val());
                        }else {
                            stringBuffer.append(detailsBean.getProperties().get(i).getProperty_val() + ",");
                        }
                    }

                    holder.setText(R.id.specification_tv,"已选 "+stringBuffer.toString());

                }

                // Only the first image URL is loaded.
                if (detailsBean.getImgs()!=null&&detailsBean.getImgs().size()>0) {
                    ImageLoaderProxy.loadHeaderImageFromUrl(RefundMessageActivity.this, detailsBean.getImgs().get(0), order_image);
                }

            }
        };

        reason_list.setAdapter(mAdapter);

    }

    @Override
    protected void initEvent() {

        // Opens the customer service screen without extras.
        call_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent=new Intent(RefundMessageActivity.this, CustomerServiceActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Reopens the refund application for this order. The button is made visible only in the
        // refused branch of getOrderInfo, which runs after orderDetailsBean has been set.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent=new Intent(RefundMessageActivity.this, ApplyRefundActivity.class);
                intent.putExtra("order_id",orderDetailsBean.getId());
                intent.putExtra("type",orderDetailsBean.getType());
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void onError(String msg) {
        // Presenter errors are shown as a toast, and the views keep whatever they showed before.
        showToast(msg);
    }

    /**
     * Presenter callback: stores the order, refreshes the product rows, fills the four refund
     * labels, then sets state-dependent text. getDetails() and getRefund() are dereferenced
     * directly, so both must be non-null.
     */
    @Override
    public void getOrderInfo(OrderDetailsBean orderInfo) {
        this.orderDetailsBean=orderInfo;
        this.mList.clear();
        this.mList.addAll(orderDetailsBean.getDetails());
        mAdapter.notifyDataSetChanged();

        refund_money_tv.setText("退款金额："+orderDetailsBean.getRefund().getRefund_money());
        refund_cause_tv.setText("退款原因："+orderDetailsBean.getRefund().getRefund_reason());
        time_application_tv.setText("申请时间："+orderDetailsBean.getRefund().getCreated_at());
        refund_number_tv.setText("退款编号："+orderDetailsBean.getRefund().getOrder_no());
        // Hidden before the switch so that only the refused case ends with it shown. Any status or
        // refund status not listed leaves the other views as they were.
        submit.setVisibility(View.GONE);

        // Status "1" defers to refund_status, while status "4" shows the success view directly
        // without reading refund_status.
        switch (orderDetailsBean.getStatus()) {
            case "1":

                switch (orderDetailsBean.getRefund_status()) {
                    case "2":/*同意*/

                        content_tv.setVisibility(View.VISIBLE);
                        complete.setText("退款成功");
                        refund_time_tv.setVisibility(View.VISIBLE);
                        refund_time_tv.setText("退款时间："+orderDetailsBean.getRefund().getCheck_time());
                        type_ervice_tv.setText("退款金额原路退回，预计1-7个工作日到账");
                        type_ervice_tv.setTextColor(ContextCompat.getColor(this,R.color.color_0c1f34));
                        String str = "退款总金额：¥" + orderDetailsBean.getRefund().getRefund_money();
                        SpannableString build= new SpannableString(str);
                        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.parseColor("#EC414D"));
                        // The string has 7 characters before the amount (5 characters, the colon
                        // and ¥), so starting the span at 6 colors the ¥ together with the amount.
                        build.setSpan(foreSpan, 6, build.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content_tv.setText(build);
                        break;
                    case "3":/*拒绝*/

                        content_tv.setVisibility(View.GONE);
                        // Only branch that shows the resubmit button and hides the amount line.
                        submit.setVisibility(View.VISIBLE);
                        complete.setText("拒绝退款");
                        type_ervice_tv.setText("退款原因："+orderDetailsBean.getRefund().getCheck_reason());
                        type_ervice_tv.setTextColor(ContextCompat.getColor(this,R.color.main_text_color));
                        refund_time_tv.setVisibility(View.VISIBLE);
                        refund_time_tv.setText("退款时间："+orderDetailsBean.getRefund().getCheck_time());
                        break;
                    case "1":/*待处理*/

                        content_tv.setVisibility(View.VISIBLE);
                        complete.setText("等待平台处理");
                        // Cleared so text from an earlier load in another state doesn't remain.
                        type_ervice_tv.setText("");
                        content_tv.setText("请你耐心等待呢，平台会尽快处理");
                        break;

                }
                break;
            case "4":
                content_tv.setVisibility(View.VISIBLE);
                complete.setText("退款成功");
                refund_time_tv.setVisibility(View.VISIBLE);
                refund_time_tv.setText("退款时间："+orderDetailsBean.getRefund().getCheck_time());
                type_ervice_tv.setText("退款金额原路退回，预计1-7个工作日到账");
                type_ervice_tv.setTextColor(ContextCompat.getColor(this,R.color.color_0c1f34));
                String s = "退款总金额：¥" + orderDetailsBean.getRefund().getRefund_money();
                SpannableString spannable = new SpannableString(s);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EC414D"));
                // Here the span starts at 7, after the ¥, so only the amount is colored: in
                // "退款总金额：¥20" just "20" gets the color.
                spannable.setSpan(colorSpan, 7, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content_tv.setText(spannable);
                break;
        }

    }

    @Override
    protected String initTitle() {
        return "退款详情";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_refund_message;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override wraps its super call with tracing calls. In onCreate, tracing
        // starts before super.onCreate so that call falls inside the traced span.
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
