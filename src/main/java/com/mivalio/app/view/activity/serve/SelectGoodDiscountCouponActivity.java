/*
 * Lists the coupons usable for a goods order and hands the chosen one back to the caller. The
 * order price and activity flag arrive as intent extras and go to the presenter. Its reply lands
 * in getGoodsOrderUsableCoupons, which refills the list shared with the adapter. A toolbar button
 * opens a redemption-code dialog that asks the presenter to redeem the entered code. Tapping a
 * coupon's button returns it as the "select" extra with result code 200 and closes the screen, and
 * presenter errors reaching onError are shown as toasts.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.DialogRedemptionCodeView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.GoodsOrderUsableCouponsBean;
import com.base.lib.model.NullEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SelectGoodDiscountCouponPresenter;
import com.mivalio.app.presenter.view.SelectGoodDiscountCouponView;
import com.mivalio.app.utils.StringUtils;
import com.mivalio.app.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.mivalio.app.view.activity.serve
 * @ClassName: SelectGoodDiscountCouponActivity
 * @Description: 选择优惠卷
 */
@NBSInstrumented
public class SelectGoodDiscountCouponActivity extends BaseMVPActivity<SelectGoodDiscountCouponPresenter> implements SelectGoodDiscountCouponView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Coupon list view, looked up in setView; setAdapter needs it, so setView has to run first.
     */
    private RecyclerView reason_list;
    /**
     * Backing list given to the adapter when it is built. In this class it is only cleared and
     * refilled, never replaced, so the adapter always sees the current data.
     */
    private List<GoodsOrderUsableCouponsBean> mList = new ArrayList<>();
    private BaseQuickAdapter<GoodsOrderUsableCouponsBean, BaseViewHolder> mAdapter;
    /**
     * Order price from the "strPrice" extra, passed unchanged to the coupon query along with
     * is_activity.
     */
    private String strPrice;
    private String is_activity; // 传过来的是否使用活动优惠券标识

    @Override
    protected int initViewId() {
        return R.layout.activity_select_good_discount_coupon;
    }

    @Override
    protected String initTitle() {
        return "优惠券";
    }

    @Override
    protected void initView() {
        setView();
        strPrice = getIntent().getStringExtra("strPrice");
        is_activity = getIntent().getStringExtra("is_activity");
        // The title button is inflated against the toolbar without being attached to it, then
        // added through addRightPage together with its click handler.
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        textView.setText("兑换码");
        mToolbarView.addRightPage(textView, (view) -> {
            DialogManager.getInstance().showDialogRedemptionCodeDialog(mContext, new DialogRedemptionCodeView.DialogConfirmListener() {
                @Override
                public void onConfirm(String redemptionCode) {
                    // The entered code is forwarded unchanged to the presenter; cancelling the
                    // dialog does nothing.
                    mPresenter.redeemCoupon(true, redemptionCode);
                }

                @Override
                public void onCancel() {

                }
            });
        });
        setAdapter();

        // Requested after setAdapter, so the reply is pushed into an adapter that already exists.
        mPresenter.getGoodsOrderUsableCoupons(true, strPrice, is_activity);
    }

    @Override
    protected void initEvent() {

    }

    private void setView() {
        reason_list = findViewById(R.id.reason_list);
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        reason_list.setLayoutManager(linearLayoutManager1);
        // Each row binds title, end date, amount and threshold. The threshold line wraps the
        // formatted money_limit as 满…元可用, so a limit formatted as 100 reads 满100元可用.
        mAdapter = new BaseQuickAdapter<GoodsOrderUsableCouponsBean, BaseViewHolder>(R.layout.item_yhj_view, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, GoodsOrderUsableCouponsBean entity) {
                TextView button = holder.getView(R.id.button);
                LinearLayout llBg = holder.getView(R.id.yhj);
                holder.setText(R.id.yhj_value, entity.getTitle());
                holder.setText(R.id.time, TimeUtil.timeToStr(entity.getEnd_time(), "yyyy-MM-dd"));
                holder.setText(R.id.money, StringUtils.floadFormatStrNoPoint(entity.getMoney()));
                holder.setText(R.id.limit, "满" + StringUtils.floadFormatStrNoPoint(entity.getMoney_limit()) + "元可用");
                // Status "0" gets the red usable style; any other value gets the gray used style.
                // getStatus must not return null here, since equals is called on it.
                if (entity.getStatus().equals("0")) {//状态 1 已使用
                    button.setText("立即使用");
                    button.setTextColor(Color.parseColor("#E54745"));
                    llBg.setBackgroundResource(R.mipmap.bg_yhj_red);
                } else {
                    button.setText("已使用");
                    button.setTextColor(Color.parseColor("#999999"));
                    llBg.setBackgroundResource(R.mipmap.bg_yhj_has);
                }
                // The listener is attached on every bind, whatever the status, and captures this
                // row's entity.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent();
                        intent.putExtra("select", entity);
                        // The caller reads the chosen coupon from the "select" extra when the
                        // result code is 200. putExtra accepts the entity only because its type is
                        // Serializable or Parcelable.
                        setResult(200, intent);
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        reason_list.setAdapter(mAdapter);
    }


    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void getGoodsOrderUsableCoupons(List<GoodsOrderUsableCouponsBean> entity) {
        // Clearing and refilling in place keeps the adapter bound to mList; an empty reply leaves
        // the list empty.
        mList.clear();
        mList.addAll(entity);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void redeemCoupon(NullEntity entity) {
    }

    @Override
    protected void initPresenter() {
        // Created and bound here because initView calls the presenter for both the coupon query
        // and redemption.
        mPresenter = new SelectGoodDiscountCouponPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetDataError(String message) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class setup falls inside the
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
