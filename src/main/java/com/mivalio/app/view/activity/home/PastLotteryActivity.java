/*
 * Shows the list of past lottery rounds and opens LotteryActivity for a tapped round. initViewId
 * supplies the layout, initPresenter creates the presenter and attaches this activity as its view,
 * and initView sends the list request and builds the RecyclerView. The presenter then calls
 * onPastLotterySucceed with the rows, which go to the adapter. The lifecycle and key overrides
 * only wrap the base calls with NBS monitoring hooks.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.PastLotteryBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.PastLotteryPresenter;
import com.mivalio.app.presenter.view.PastLotteryView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.PastLotteryAdapter;

import java.util.List;

/**
 * description:
 * 往期抽奖
 */
@NBSInstrumented
public class PastLotteryActivity extends BaseMVPActivity<PastLotteryPresenter> implements PastLotteryView {
    /**
     * Field for the NBS instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.rv_past)
    RecyclerView rvPast;

    /**
     * 往期抽奖列表
     */
    private PastLotteryAdapter pastLotteryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the traced
        // span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_past_lottery;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PastLotteryPresenter();
        mPresenter.setIView(this);

    }

    @Override
    protected void initView() {
        // initView dereferences mPresenter, so initPresenter must have run first;
        // onPastLotterySucceed dereferences pastLotteryAdapter, so the answer must arrive after
        // the adapter is assigned below.
        mPresenter.old_activity(false);

        SystemManager.initList(this,rvPast,1,7,R.color.white);

        pastLotteryAdapter = new PastLotteryAdapter();
        rvPast.setAdapter(pastLotteryAdapter);


        // 点击进入对应期的抽奖详情
        pastLotteryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped row is cast to PastLotteryBean; its id goes to LotteryActivity as the
            // string extra "data", with "type" set to 0.
            PastLotteryBean pastLotteryBean = (PastLotteryBean) adapter.getItem(position);
            // Concatenating with an empty string turns the id into its text form, for example 15
            // becomes "15".
            mContext.startActivity(new Intent(mContext, LotteryActivity.class).
                            putExtra("type",0).
                            putExtra("data",""+pastLotteryBean.getId()));

        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected String initTitle() {

        return "往期抽奖";
    }

    @Override
    public void onGetError(String msg) {

    }

    @Override
    public void onPastLotterySucceed(List<PastLotteryBean> result) {

        pastLotteryAdapter.setNewData(result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to monitoring first; the base handling's result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported before the base call; only onStart also has an end hook.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
