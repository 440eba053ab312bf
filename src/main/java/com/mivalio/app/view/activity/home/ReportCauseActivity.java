/*
 * Shows a checkable list of report reasons loaded by ReportCausePresenter. The checked names,
 * together with the type and type_id this screen received, are forwarded to ReportActivity.
 * Checked rows are kept in mCurrentSelect, keyed by row position, and the Next button is enabled
 * and recolored only while at least one row is checked. The list is filled in onGetReportReason,
 * which also wires each row's click to select. When ReportActivity returns RESULT_OK for request
 * 1110, this screen also finishes.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ReportReasonEntity;
import com.base.lib.view.LinearListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ReportCausePresenter;
import com.mivalio.app.presenter.view.ReportCauseIView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class ReportCauseActivity extends BaseMVPActivity<ReportCausePresenter> implements ReportCauseIView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Reason entities in row order. select looks up a row's name by the same position index.
     */
    private ArrayList<ReportReasonEntity> mListDate = new ArrayList<>();

    private String type = "";
    private String type_id = "";

    @Override
    protected int initViewId() {
        return R.layout.activity_report_cause;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra(ReportActivity.TYPE);
        type_id = getIntent().getStringExtra(ReportActivity.TYPE_ID);
        mNextButton = (TextView) findViewById(R.id.next);
        mCauseList = (LinearListView) findViewById(R.id.cause_list);
        // Starts disabled and is re-enabled by select once any reason is checked.
        mNextButton.setEnabled(false);
        mCurrentSelect = new HashMap<>();
        // The request is issued last, after mCauseList and mCurrentSelect are assigned, because
        // the result callback and select both use them.
        mPresenter.getReportReason(true);
    }

    private LinearListView mCauseList;
    private TextView mNextButton;
    /**
     * A HashMap, so iterating the keys in initEvent does not guarantee row order for the causes
     * sent on.
     */
    private HashMap<Integer, String> mCurrentSelect;

    @Override
    protected void initEvent() {
        mNextButton.setOnClickListener(view -> {
            Set<Integer> key = mCurrentSelect.keySet();
            ArrayList<String> cause = new ArrayList<>();
            for (int item : key) {
                cause.add(mCurrentSelect.get(item));
            }
            // 1110 is the request code that onActivityResult checks to decide whether to close
            // this screen.
            startActivityForResult(new Intent(mContext, ReportActivity.class).putExtra(ReportActivity.CAUSE, cause).putExtra(ReportActivity.TYPE, type).putExtra(ReportActivity.TYPE_ID,type_id), 1110);
        });
    }

    /**
     * Toggles one row. Tapping row 2 once stores its name under key 2 and shows the checked icon;
     * tapping it again removes the key and restores the unchecked icon. The button state is then
     * recomputed from the remaining key count.
     */
    final void select(int position) {
        if (mCurrentSelect.containsKey(position)) {
            mCurrentSelect.remove(position);
            ImageView imageView = (ImageView) mCauseList.getChildAt(position).findViewById(R.id.check);
            imageView.setImageResource(R.mipmap.ic_pay_type_un);
        } else {
            ImageView imageView = (ImageView) mCauseList.getChildAt(position).findViewById(R.id.check);
            imageView.setImageResource(R.mipmap.ic_pay_type_ck);
            mCurrentSelect.put(position, mListDate.get(position).getName());
        }
        Set<Integer> key = mCurrentSelect.keySet();
        mNextButton.setBackgroundResource((key != null && key.size() > 0) ? R.drawable.base_round_4_0078ff : R.drawable.base_round_4_b4b8c1);
        mNextButton.setEnabled((key != null && key.size() > 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1110) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected String initTitle() {
        return "举报原因";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ReportCausePresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetReportReason(List<ReportReasonEntity> data) {
        // Clears the list first so that a repeated load replaces the rows instead of appending to
        // them.
        mListDate.clear();
        mListDate.addAll(data);
        mCauseList.setItem(mListDate, R.layout.item_cause_view, new LinearListView.ItemInit<ReportReasonEntity>() {
            @Override
            public void onSetItemData(int position, ReportReasonEntity item, View view) {
                ((TextView) view.findViewById(R.id.cause)).setText(item.getName());
                // Each row's listener captures its own position, which is the key that select
                // toggles.
                view.setOnClickListener(view1 -> select(position));
            }

            @Override
            public void onSetNullData(View view) {

            }
        });
    }

    @Override
    public void onGetDataError(String message) {
        showToast(message);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the agent measures the base class's setup
        // as well.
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
