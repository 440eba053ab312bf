/*
 * Shows a paged list of lottery-record items and lets the user pull to refresh or load more. The
 * activity keeps the current page number in page and the shown rows in mList, which the adapter
 * renders directly. Each pull action first changes page and then asks the presenter for that page
 * with 30 rows. Results come back through getLotteryRecordList, which replaces the rows on page 1
 * and appends them otherwise. onError rolls page back, so a failed load-more is retried with the
 * same page number.
 */
package com.mivalio.app.view.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.LotteryRecordItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.WinningAmountRecordPresenter;
import com.mivalio.app.presenter.view.WinningAmountRecordView;
import com.mivalio.app.utils.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class WinningAmountRecordActivity extends BaseMVPActivity<WinningAmountRecordPresenter> implements WinningAmountRecordView {

    public NBSTraceUnit _nbs_trace;
    private SmartRefreshLayout smallLabel;
    private RecyclerView reason_list;
    private BaseQuickAdapter<LotteryRecordItemBean, BaseViewHolder> mAdapter;
    /**
     * Backing list shared with mAdapter; it is only cleared and added to, never reassigned, so the
     * adapter keeps seeing the same instance.
     */
    private List<LotteryRecordItemBean> mList = new ArrayList<>();
    /**
     * 1-based number of the last page requested; onRefresh resets it and onLoadMore advances it
     * before each request.
     */
    private int page=1;

    @Override
    protected void initView() {
        smallLabel = findViewById(R.id.smallLabel);
        reason_list = findViewById(R.id.reason_list);
        setAdapter();
        // Initial load of page 1 with 30 rows; unlike the pull actions it passes true as the first
        // argument.
        mPresenter.getLotteryRecordList(true, page + "", "30");
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        reason_list.setLayoutManager(linearLayoutManager);
        mAdapter = new BaseQuickAdapter<LotteryRecordItemBean, BaseViewHolder>(R.layout.item_raffle_ticket, mList) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, LotteryRecordItemBean item) {
                TextView content_tv = helper.getView(R.id.content_tv);
                TextView name_tv = helper.getView(R.id.name_tv);
                TextView time = helper.getView(R.id.time);
                time.setText(TimeUtil.getStandardDate(TimeUtil.getTime(item.getCreated_at(), 2)));
                // Titles without the marker "抽中" are shown as plain text and name_tv is cleared;
                // titles containing it get everything after the marker coloured.
                if (item.getTitle().indexOf("抽中")==-1) {
                    content_tv.setText(item.getTitle());
                    name_tv.setText("");
                } else {
                    // Adding 2 skips the marker's two characters. For a title "ab抽中xyz", indexOf
                    // gives 2, index becomes 4 and the span covers "xyz" (4 to 7). When the marker
                    // ends the title, the span is empty.
                    int index = item.getTitle().indexOf("抽中") + 2;
                    String method = item.getTitle();
                    SpannableString sp = new SpannableString(method);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#EC414D")), index, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content_tv.setText(sp);
                }
            }
        };
        reason_list.setAdapter(mAdapter);
    }


    @Override
    protected void initEvent() {
        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                 // Reset before the request so that getLotteryRecordList sees page 1 and clears
                 // the old rows.
                 page=1;
                 mPresenter.getLotteryRecordList(false, page + "", "30");

            }
        });
        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                 // Advanced before the request; onError reverts it if the call fails.
                 page++;
                 mPresenter.getLotteryRecordList(false, page + "", "30");
            }
        });
    }

    @Override
    protected void initPresenter() {
         mPresenter = new WinningAmountRecordPresenter();
         mPresenter.setIView(this);
    }


    @Override
    protected String initTitle() {
        return "中奖记录";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_winning_amount_record;
    }

    @Override
    public void getLotteryRecordList(List<LotteryRecordItemBean> list) {
        // Page 1 comes from the initial load or a refresh, so the old rows are dropped; any later
        // page is appended to what is already shown.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Both finish calls are made because the response carries no sign of whether a refresh or
        // a load-more started it.
        smallLabel.finishRefresh();
        smallLabel.finishLoadMore();

    }

    @Override
    public void onError(String error) {
        showToast(error);
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again;
        // page never drops below 1.
        if (page > 1) {
            page--;
        }
        smallLabel.finishRefresh();
        smallLabel.finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base-class setup runs inside the trace, and
        // the end marker follows it.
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
