/*
 * Displays shipment tracking for a prize from a MyPrizeDetailsBean passed as the serializable
 * "myPrizeDetailsBean" extra, and fetches nothing. initView copies the bean's delivery entries
 * into mList, fills the header through setData, then builds a vertical list over the same entries.
 * The header shows the prize's first image, the status of the first delivery entry, the carrier
 * and the tracking number, each value bolded after its label. The list draws its first row in red
 * and the rest in neutral colors.
 */
package com.mivalio.app.view.activity.user;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseActivity;
import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.MyPrizeDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流
 */
@NBSInstrumented
public class PrizeLogisticsActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private TextView mExpressStats, mExpressKd, mExpressNumber, mCommodityNumber;
    private SimpleDraweeView mCommodityImage;
    private RecyclerView reason_list;
    private BaseQuickAdapter<ExpressInfoBean, BaseViewHolder> mAdapter;
    /**
     * Delivery entries in display order. The first one is treated as the current state by both the
     * status header and the highlighted row.
     */
    private List<ExpressInfoBean> mList = new ArrayList<>();
    private MyPrizeDetailsBean myPrizeDetailsBean;

    @Override
    protected void initView() {
        // The extra is required, since its delivery list is read right after the views are found.
        myPrizeDetailsBean = (MyPrizeDetailsBean) getIntent().getSerializableExtra("myPrizeDetailsBean");
        mExpressStats = findViewById(R.id.express_stats);
        mExpressKd = findViewById(R.id.express_kd);
        mExpressNumber = findViewById(R.id.express_number);
        mCommodityNumber = findViewById(R.id.sp_number);
        mCommodityImage = findViewById(R.id.sp_image);
        reason_list = findViewById(R.id.reason_list);

        // Filled before setData, which reads mList.get(0) for the status line, and before
        // initAdapter, which renders this same list.
        mList.addAll(myPrizeDetailsBean.getDelivery_data());
        setData();
        initAdapter();

    }

    private void setData() {
        if (myPrizeDetailsBean != null) {
            if (myPrizeDetailsBean.getPrize_imgs() != null && myPrizeDetailsBean.getPrize_imgs().size() > 0) {
                mCommodityImage.setImageURI(myPrizeDetailsBean.getPrize_imgs().get(0));
            }
            // With no delivery entries, the status view keeps its layout text.
            if (mList.size()>0){
                SpannableStringBuilder builder = new SpannableStringBuilder("物流状态：" + mList.get(0).getStatus());
                StyleSpan span = new StyleSpan(Typeface.BOLD);//加粗
                // Index 5 is the length of the label prefix, so the span covers only the appended
                // value. For example, a three-character status gives a length-8 string styled from
                // 5 to 8. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
                // unstyled.
                builder.setSpan(span, 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same 5-to-end range also gets a blue color, which the carrier and tracking
                // number lines below do not.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0078FF"));
                builder.setSpan(colorSpan, 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mExpressStats.setText(builder);
            }

            // Carrier and tracking number use the same 5-character label prefix and are only
            // bolded.
            SpannableStringBuilder builder2 = new SpannableStringBuilder("物流公司：" + myPrizeDetailsBean.getDelivery_company());
            StyleSpan span2 = new StyleSpan(Typeface.BOLD);//加粗
            builder2.setSpan(span2, 5, builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExpressKd.setText(builder2);

            SpannableStringBuilder builder3 = new SpannableStringBuilder("快递单号：" + myPrizeDetailsBean.getDelivery_no());
            StyleSpan span3 = new StyleSpan(Typeface.BOLD);//加粗
            builder3.setSpan(span3, 5, builder3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExpressNumber.setText(builder3);
        }
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reason_list.setLayoutManager(layoutManager);
        mAdapter = new BaseQuickAdapter<ExpressInfoBean, BaseViewHolder>(R.layout.item_express_info, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ExpressInfoBean bean) {
                // Position 0 marks the first entry: red dot, red description and red time. Other
                // rows get a grey dot, dark description and grey time. Each branch sets all three,
                // so a recycled row never keeps the highlight.
                helper.getView(R.id.status).setBackgroundResource(helper.getAdapterPosition() == 0 ? R.drawable.base_round_30_ec414d : R.drawable.base_round_30_b4b8c1);
                TextView expend_des = helper.getView(R.id.expend_des);
                expend_des.setTextColor(Color.parseColor(helper.getAdapterPosition() == 0 ? "#EC414D" : "#0C1F34"));
                TextView expend_time = helper.getView(R.id.expend_time);
                expend_time.setTextColor(Color.parseColor(helper.getAdapterPosition() == 0 ? "#EC414D" : "#999999"));
                expend_des.setText(bean.getContext());
                expend_time.setText(bean.getTime());

            }
        };

        reason_list.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int initViewId() {
        return R.layout.activity_prize_logistics;
    }

    @Override
    protected String initTitle() {
        return "物流信息";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override below only wraps its super call with instrumentation hooks.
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
