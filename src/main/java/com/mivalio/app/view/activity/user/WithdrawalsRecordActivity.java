/*
 * Shows the user's withdrawal-application records in a single RecyclerView list. initView wires a
 * WithdrawalsRecordAdapter to mData, installs an empty-state layout and asks the presenter for
 * page 1. The presenter answers through onGetWithdrawApplyList or onGetDataError. page stays at 1
 * in this class and there is no refresh or load-more, so each response replaces the whole list.
 */
package com.mivalio.app.view.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.WithdrawApplyEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.WithdrawalsRecordPresenter;
import com.mivalio.app.presenter.view.WithdrawalsRecordIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.WithdrawalsRecordAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class WithdrawalsRecordActivity extends BaseMVPActivity<WithdrawalsRecordPresenter> implements WithdrawalsRecordIView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mWithdrawalsRecord;
    /**
     * Data source owned by the adapter; it is updated in place so the adapter's reference stays
     * valid.
     */
    private List<WithdrawApplyEntity> mData = new ArrayList<>();
    private WithdrawalsRecordAdapter mAdapter;
    private int page = 1;


    @Override
    protected void initView() {
        mWithdrawalsRecord = (RecyclerView) findViewById(R.id.withdrawals_record);
        SystemManager.configRecyclerView(mWithdrawalsRecord, new LinearLayoutManager(this));
        mAdapter = new WithdrawalsRecordAdapter(mData);
        // The adapter shows null_layout in place of rows whenever mData is empty, including before
        // the first response arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.null_layout,null);
        mAdapter.setEmptyView(view);
        mWithdrawalsRecord.setAdapter(mAdapter);
        // Only request this screen makes: page 1, passed as a string.
        mPresenter.getWithdrawApplyList(true,page+"");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String initTitle() {
        return "提现明细";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_withdrawals_record;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new WithdrawalsRecordPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetWithdrawApplyList(List<WithdrawApplyEntity> list) {
        // Clear-then-add replaces the rows instead of appending, since only one page is ever
        // requested here.
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDataError(String error) {
        // On failure only a toast appears; any rows already shown stay, and with no rows the empty
        // view remains.
        showToast(error);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base-class setup is measured, and the end
        // marker follows it.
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
