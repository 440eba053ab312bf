/*
 * Shows the system message list. initPresenter creates the presenter and binds it to this view.
 * initView puts a RecyclerView over the shared mList and asks for page 1. The presenter answers
 * through onGetSystemMsgList, which fills mList and refreshes the adapter. Tapping an item child
 * opens the circle details screen for the circle id carried in that message's ext data and closes
 * this screen. The remaining lifecycle overrides only wrap the superclass calls with NBS tracing
 * markers.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.SystemMsgEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SystemMsgPresenter;
import com.mivalio.app.presenter.view.SystemMsgIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.SystemMsgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
@NBSInstrumented
public class SystemMsgActivity extends BaseMVPActivity<SystemMsgPresenter> implements SystemMsgIView {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mMessageList;
    private SystemMsgAdapter systemMsgAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and appended in place, so the adapter
     * keeps working on the same list object.
     */
    private List<SystemMsgEntity> mList = new ArrayList<>();
    /**
     * Page number sent to the presenter as a string; while it is 1, a result replaces the contents
     * of mList instead of being appended.
     */
    private int page = 1;

    @Override
    protected void initPresenter() {
        mPresenter = new SystemMsgPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mMessageList = (RecyclerView) findViewById(R.id.message_list);

        SystemManager.configRecyclerView(mMessageList, new LinearLayoutManager(this));

        systemMsgAdapter = new SystemMsgAdapter(mList);
        mMessageList.setAdapter(systemMsgAdapter);

        mPresenter.getSystemMsgList(true, page + "");
    }

    @Override
    protected void initEvent() {
        systemMsgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList directly, so it matches the tapped row only while mList
                // and the adapter hold the same items; circleType 0 and a fixed circle name are
                // always sent along with the id.
                mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                        .putExtra("circleType", 0)
                        .putExtra("circleId", mList.get(position).getExt().getData().getCircle_id() + "")
                        .putExtra("circleName", "汪星人根据地"));
                // Finishing here takes the message list off the back stack, so leaving the details
                // screen does not return to it.
                finish();
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected String initTitle() {
        return "系统消息";
    }

    @Override
    public void onGetSystemMsgList(List<SystemMsgEntity> data) {
        // Page 1 clears the list first, so a fresh load replaces old messages. On a later page, a
        // null or empty result steps page back by one and leaves the list untouched; for example,
        // if page 3 returns nothing, page drops back to 2.
        if (page == 1) {
            mList.clear();
        } else if (data == null || data.size() == 0) {
            page--;
            return;
        }

        mList.addAll(data);
        systemMsgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends right after it, so all of the superclass's
        // create work falls inside the measured span; the other lifecycle overrides use the same
        // begin, super, end pattern.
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
