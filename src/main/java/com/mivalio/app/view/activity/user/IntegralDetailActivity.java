/*
 * Shows a paged list of wallet records of one of two kinds, picked with a radio group, with
 * pull-to-refresh and load-more. Every request sends the current page, "2" and money_type; a
 * refresh or a type switch resets page to 1, and load-more raises it. onGetWalletRecordList and
 * onGetDataError update the shared list in place, roll page back when a later page comes back
 * empty or fails, stop both refresh animations and toggle an empty-state header. No request is
 * made in initView; the first one comes from checking the first radio button at the end of
 * initEvent.
 */
package com.mivalio.app.view.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.mivalio.app.presenter.IntegralDetailPresenter;
import com.mivalio.app.presenter.view.IntegralDetailIView;
import com.mivalio.app.view.adapter.IntegralRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class IntegralDetailActivity extends BaseMVPActivity<IntegralDetailPresenter> implements IntegralDetailIView {
    public NBSTraceUnit _nbs_trace;
    private RadioGroup mDetailType;
    private ListView  mIntegralDetail;
    private SmartRefreshLayout mIntegralDetailSrl;
    /**
     * The same list object is handed to the adapter, so it must be changed in place and never
     * replaced, or the adapter stops seeing updates.
     */
    private ArrayList<WalletRecordEntity> mList = new ArrayList<>();
    private IntegralRecordAdapter integralRecordAdapter;
    /**
     * One-based page number of the last requested page.
     */
    private int page = 1;
    /**
     * "1" is set by the income button and "2" by the expend button; sent as the last request
     * argument.
     */
    private String money_type = "1";
    private RelativeLayout nullView;
    @Override
    protected void initView() {
        mDetailType = (RadioGroup)findViewById(R.id.detail_type);
        mIntegralDetail = (ListView)findViewById(R.id.lv_integral_detail);
        mIntegralDetailSrl = (SmartRefreshLayout)findViewById(R.id.integral_detail_srl);
        integralRecordAdapter = new IntegralRecordAdapter(mContext, mList);
        mIntegralDetail.setAdapter(integralRecordAdapter);

        // Empty-state view added as a list header so it scrolls with the list; its height is the
        // screen height minus 70dp. The cast requires null_layout to sit inside a RelativeLayout
        // in that layout file.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_null_hear, null);
        nullView = (RelativeLayout) view.findViewById(R.id.null_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nullView.getLayoutParams();
        params.height = DensityUtil.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 70);
        mIntegralDetail.addHeaderView(view);
    }

    @Override
    protected void initEvent() {
        mIntegralDetailSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; the callbacks undo this if the page is empty or the
                // call fails.
                page++;
                mPresenter.getWalletRecordList(true, page + "","2", money_type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getWalletRecordList(true, page + "","2", money_type);
            }
        });
        // Switching type starts again from page 1, and the callback clears the old type's rows
        // because page is 1.
        mDetailType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.income:
                    money_type = "1";
                    page = 1;
                    mPresenter.getWalletRecordList(true, page + "","2", money_type);
                    break;
                case R.id.expend:
                    money_type = "2";
                    page = 1;
                    mPresenter.getWalletRecordList(true, page + "","2", money_type);
                    break;
            }
        });
        // The listener is registered above, so when this changes the checked state it fires and
        // sends the first request for money_type "1".
        RadioButton childAt = (RadioButton) mDetailType.getChildAt(0);
        childAt.setChecked(true);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new IntegralDetailPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "积分明细";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_integral_detail;
    }

    /**
     * Page 1 replaces the list; a later page is appended, and an empty or null one moves page
     * back. Example: page 3 returns nothing, page becomes 2, and the next load-more asks for 3
     * again. Both finish calls run because either gesture may be in progress, and the empty-state
     * header shows only when no rows remain.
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
        integralRecordAdapter.notifyDataSetChanged();
        mIntegralDetailSrl.finishRefresh();
        mIntegralDetailSrl.finishLoadMore();
        if (mList==null||mList.size()==0) {
            nullView.setVisibility(View.VISIBLE);
        }else {
            nullView.setVisibility(View.GONE);
        }
    }

    /**
     * Rolls back a failed load-more so it can be retried; page never drops below 1. Example: a
     * failed request for page 4 leaves page at 3.
     */
    @Override
    public void onGetDataError(String error) {
        showToast(error);
        if (page > 1) {
            page--;
        }
        mIntegralDetailSrl.finishRefresh();
        mIntegralDetailSrl.finishLoadMore();
    }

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
