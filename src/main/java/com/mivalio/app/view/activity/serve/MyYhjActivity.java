/*
 * Lists the coupons that can be used on one service order and returns the one the user picks to
 * the calling screen. initView reads businessId and money from the launching intent, binds the
 * adapter to mList, adds a toolbar button that opens a redemption-code dialog, then asks the
 * presenter for usable coupons. The presenter answers through onGetServiceOrderUsableCoupons,
 * which refills mList in place for the adapter. A successful redemption repeats the same query,
 * and tapping an item's button sends that coupon back with result code 1929 and closes the screen.
 * The lifecycle overrides wrap their super calls in trace instrumentation.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.DialogRedemptionCodeView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.CouponsEntity;
import com.base.lib.model.NullEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyYhjPresenter;
import com.mivalio.app.presenter.view.MyYhjIView;
import com.mivalio.app.view.adapter.YhjItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyYhjActivity extends BaseMVPActivity<MyYhjPresenter> implements MyYhjIView {
    public NBSTraceUnit _nbs_trace;
    private ListView mListYhj;
    private YhjItemAdapter yhjItemAdapter;
    /**
     * The adapter is given this same list instance, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<CouponsEntity> mList = new ArrayList<>();
    /**
     * Falls back to 0.00 when the extra is absent and is sent to the presenter as text by
     * concatenation, so 12.5 becomes "12.5" and the default becomes "0.0".
     */
    private double money = 0.00;
    private String businessId ;

    @Override
    protected void initView() {
        businessId =getIntent().getStringExtra("businessId");
        money =getIntent().getDoubleExtra("money",0.00);
        mListYhj = findViewById(R.id.list_yhj);
        // The footer is inflated against the list so it gets list layout params without being
        // attached, and it is added before setAdapter, which older platform versions require for
        // footers.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yhj_footer_view, mListYhj, false);
        mListYhj.addFooterView(view);
        yhjItemAdapter = new YhjItemAdapter(mContext, mList);
        mListYhj.setAdapter(yhjItemAdapter);
        // Captured so the anonymous dialog listener below can reach this activity's mContext and
        // mPresenter, since inside that listener "this" means the listener.
        final MyYhjActivity activity = this;
        TextView mRightView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        mRightView.setText("兑换码");
        mToolbarView.addRightPage(mRightView, v ->
                DialogManager.getInstance().showDialogRedemptionCodeDialog(activity.mContext, new DialogRedemptionCodeView.DialogConfirmListener() {
                    @Override
                    public void onConfirm(String message) {
                        // The entered code is passed as is; on success the presenter calls
                        // redeemCoupon, which reloads the list.
                        activity.mPresenter.redeemCoupon(true,message);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
        );

        // Initial load, using the same businessId and money string that redeemCoupon sends on
        // reload.
        mPresenter.getServiceOrderUsableCoupons(true,businessId,money+"");

    }

    @Override
    protected void initEvent() {
        yhjItemAdapter.setListener(new YhjItemAdapter.OnChildClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Only clicks on the child view with id button select a coupon; other child clicks
                // are ignored.
                if (v.getId() == R.id.button) {
                    Intent intent = new Intent();
                    // pos indexes mList, and the cast requires CouponsEntity to implement
                    // Serializable for the extra to be stored.
                    intent.putExtra("Coupon", (Serializable) mList.get(pos));
                    // The caller must match result code 1929 and read the "Coupon" extra.
                    setResult(1929, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyYhjPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetServiceOrderUsableCoupons(List<CouponsEntity> entities) {
        // Replaces rather than appends, so a reload after redemption shows no duplicates.
        mList.clear();
        mList.addAll(entities);
        yhjItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void redeemCoupon(NullEntity entity) {
        showToast("兑换成功");
        // Re-queries with the original order parameters so a newly redeemed coupon appears if it
        // applies to this order.
        mPresenter.getServiceOrderUsableCoupons(true,businessId,money+"");
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    protected String initTitle() {
        return "优惠券";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_yhj;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so the measured span
        // covers the base class's creation work.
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
