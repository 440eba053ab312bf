/*
 * Shows a paged list of all wallet records, with the fixed arguments "0" and "0", plus
 * pull-to-refresh and load-more. The first page is requested directly in initView, the only
 * request that passes true; the two gesture listeners pass false. onGetWalletRecordList and
 * onGetDataError update the shared list in place, roll page back when a later page comes back
 * empty or fails, stop both refresh animations and toggle an empty-state header.
 */
package com.mivalio.app.view.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.WalletRecordEntity;
import com.base.lib.utils.DensityUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MoneyBillPresenter;
import com.mivalio.app.presenter.view.MoneyBillIView;
import com.mivalio.app.view.adapter.MoneyBillAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MoneyBillActivity extends BaseMVPActivity<MoneyBillPresenter> implements MoneyBillIView {

    public NBSTraceUnit _nbs_trace;
    private MoneyBillAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<WalletRecordEntity> mList = new ArrayList<>();
    private ListView mListView;
    /**
     * One-based page number of the last requested page.
     */
    private int page = 1;
    private SmartRefreshLayout my_like_srl;
    private RelativeLayout nullView;

    @Override
    protected void initView() {
        mListView = (ListView)findViewById(R.id.lv_bill);
        my_like_srl=(SmartRefreshLayout)findViewById(R.id.my_like_srl);
        mAdapter = new MoneyBillAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);

        // Empty-state view added as a list header so it scrolls with the list; its height is the
        // screen height minus 70dp, and the cast requires null_layout to sit inside a
        // RelativeLayout.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_null_hear, null);
        nullView = (RelativeLayout) view.findViewById(R.id.null_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nullView.getLayoutParams();
        params.height = DensityUtil.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 70);
        mListView.addHeaderView(view);
        // The initial load happens here because no listener fires on its own when the screen
        // opens.
        mPresenter.getWalletRecordList(true, page + "","0","0");
    }

    @Override
    protected void initEvent() {
        my_like_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so the callback replaces the list rather than
                // appending.
                page=1;
                mPresenter.getWalletRecordList(false, page + "","0","0");
            }
        });
        my_like_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; the callbacks undo this if the page is empty or the
                // call fails.
                page++;
                mPresenter.getWalletRecordList(false, page + "","0","0");
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MoneyBillPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "账单";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_money_bill;
    }

    /**
     * Page 1 replaces the list; a later page is appended, and an empty or null one moves page
     * back. Example: page 2 returns nothing, page becomes 1, and the next load-more asks for 2
     * again. Both finish calls run because either gesture may be active.
     */
    @Override
    public void onGetWalletRecordList(List<WalletRecordEntity> rspdata) {
        if(page == 1){
            mList.clear();
        }else {
            if (rspdata == null || rspdata.size() == 0) {
                page--;
            }
        }
        if (rspdata != null) {
            mList.addAll(rspdata);
        }
        mAdapter.notifyDataSetChanged();
        my_like_srl.finishRefresh();
        my_like_srl.finishLoadMore();
        if (mList==null||mList.size()==0) {
            nullView.setVisibility(View.VISIBLE);
        }else {
            nullView.setVisibility(View.GONE);
        }
    }

    /**
     * Rolls back a failed load-more so the same page is retried; page never drops below 1.
     * Example: a failed page 3 leaves page at 2.
     */
    @Override
    public void onGetDataError(String error) {
        showToast(error);
        if (page > 1) {
            page--;
        }
        my_like_srl.finishRefresh();
        my_like_srl.finishLoadMore();
    }

    /**
     * Each lifecycle override wraps the super call with tracing calls, starting the trace before
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
