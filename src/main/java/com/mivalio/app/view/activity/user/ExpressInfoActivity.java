/*
 * Shows delivery tracking for one goods order. The id from the intent drives two presenter
 * requests: one for the list of tracking events and one for the order details. The events fill a
 * RecyclerView whose first row is highlighted, and the first event's status becomes the header
 * line. The order details fill the courier company, tracking number, item count and first product
 * image. Both callbacks write into views found in initView, so the adapter must exist before the
 * requests go out.
 */
package com.mivalio.app.view.activity.user;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.OrderDetailsBean;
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
import com.mivalio.app.presenter.ExpressInfoPresenter;
import com.mivalio.app.presenter.view.ExpressInfoView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ExpressInfoActivity extends BaseMVPActivity<ExpressInfoPresenter> implements ExpressInfoView {

    public NBSTraceUnit _nbs_trace;
    private String id;
    private RecyclerView reason_list;
    /**
     * Shared with the adapter by reference; it is cleared and refilled in place and the adapter
     * notified, never reassigned.
     */
    private List<ExpressInfoBean> mList = new ArrayList<>();
    private BaseQuickAdapter<ExpressInfoBean, BaseViewHolder> mAdapter;
    private TextView mExpressStats;

    private TextView mExpressKd;
    private TextView mExpressNumber;
    private SimpleDraweeView mCommodityImage;
    private TextView mCommodityNumber;

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mExpressStats = findViewById(R.id.express_stats);
        mExpressKd = findViewById(R.id.express_kd);
        mExpressNumber = findViewById(R.id.express_number);
        mCommodityNumber = findViewById(R.id.sp_number);
        mCommodityImage = findViewById(R.id.sp_image);
        reason_list = findViewById(R.id.reason_list);

        initAdapter();
        // The adapter is built just above because the delivery callback calls notifyDataSetChanged
        // on it. Both requests use the same id.
        mPresenter.getGoodsOrderDeliveryInfo(false, id);
        mPresenter.getOrderInfo(true, id);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        reason_list.setLayoutManager(linearLayoutManager);
        mAdapter = new BaseQuickAdapter<ExpressInfoBean, BaseViewHolder>(R.layout.item_express_info, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ExpressInfoBean p) {
                // Adapter position 0 gets the red dot and red description and time, marking the
                // top entry that the header also treats as current; every other row uses the grey
                // dot and darker text colors.
                helper.getView(R.id.status).
                        setBackgroundResource(helper.getAdapterPosition() == 0?R.drawable.base_round_30_ec414d:R.drawable.base_round_30_b4b8c1);
                TextView expend_des = helper.getView(R.id.expend_des);
                expend_des.setTextColor(Color.parseColor(helper.getAdapterPosition() == 0?"#EC414D":"#0C1F34"));
                TextView expend_time = helper.getView(R.id.expend_time);
                expend_time.setTextColor(Color.parseColor(helper.getAdapterPosition() == 0?"#EC414D":"#999999"));
                expend_des.setText(p.getContext());
                expend_time.setText(p.getTime());
            }
        };
        // Shown in place of rows while mList is empty.
        View nullLayout = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mAdapter.setEmptyView(nullLayout);

        reason_list.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected String initTitle() {
        return "物流信息";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_express_info;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ExpressInfoPresenter();
        mPresenter.setIView(this);

    }

    @Override
    public void onError(String message) {
        showToast(message);
    }

    @Override
    public void getGoodsOrderDeliveryInfo(List<ExpressInfoBean> list) {
        // The list is replaced rather than appended, so a repeated callback does not duplicate
        // entries.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();


        // The label before the full-width colon is five characters long, so spans from index 5 to
        // the end bold and color only the status value. For example, a three-character status
        // gives spans over 5 to 8. With an empty list the header keeps its layout text.
        if (mList.size() > 0) {
            String fait = "物流状态：" + mList.get(0).getStatus();
            SpannableStringBuilder builder = new SpannableStringBuilder(fait);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 5, fait.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#0078FF")), 5, fait.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExpressStats.setText(builder);
        }

    }

    @Override
    public void getOrderInfo(OrderDetailsBean bean) {
        mCommodityNumber.setText("共" + bean.getGoods_num() + "件商品");

        // The same index-5 rule bolds only the value after the five-character label; the tracking
        // number line below repeats it.
        String express_kd = "物流公司：" + bean.getDelivery_company();
        SpannableStringBuilder express_kdBuilder = new SpannableStringBuilder(express_kd);
        express_kdBuilder.setSpan(new StyleSpan(Typeface.BOLD), 5, express_kd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExpressKd.setText(express_kdBuilder);

        String express_kh = "快递单号：" + bean.getDelivery_no();
        SpannableStringBuilder express_khBuilder = new SpannableStringBuilder(express_kh);
        express_khBuilder.setSpan(new StyleSpan(Typeface.BOLD), 5, express_kh.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExpressNumber.setText(express_khBuilder);

        // The picture is set only when there is at least one detail and the first detail has at
        // least one image; otherwise the view keeps its previous content.
        if (bean.getDetails() != null && bean.getDetails().size() > 0) {
            if (bean.getDetails().get(0).getImgs() != null && bean.getDetails().get(0).getImgs().size() > 0) {
                mCommodityImage.setImageURI(bean.getDetails().get(0).getImgs().get(0));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so base class
        // creation is measured. The other lifecycle overrides bracket their super calls the same
        // way.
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
