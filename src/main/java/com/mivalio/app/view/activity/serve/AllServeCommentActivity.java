/*
 * Shows the reviews for one merchant and opens a single review when it is tapped. initView reads
 * the merchant id, binds mData to AllServeCommentAdapter and asks AllServeCommentPresenter for
 * page 1. The answer arrives in onGetMerchantCommentList, which replaces mData and shows or hides
 * null_view. A tap raises that review's browse count locally before opening
 * LookGoodCommentActivity.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.MerchantCommentEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AllServeCommentPresenter;
import com.mivalio.app.presenter.view.AllServeCommentIView;
import com.mivalio.app.view.activity.LookGoodCommentActivity;
import com.mivalio.app.view.adapter.AllServeCommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评价
 */
@NBSInstrumented
public class AllServeCommentActivity extends BaseMVPActivity<AllServeCommentPresenter> implements AllServeCommentIView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mCommList;
    /**
     * Placeholder view from the layout, shown in place of rows when there are no reviews.
     */
    private View null_view;
    /**
     * This list is handed to the adapter, so the callbacks update the shown rows by changing it in
     * place.
     */
    private List<MerchantCommentEntity> mData = new ArrayList<MerchantCommentEntity>();
    private AllServeCommentAdapter allServeCommentAdapter;
    /**
     * Page counter that stays at 1, since only the first page is ever requested.
     */
    private int page = 1;

    private String businessId = "";

    @Override
    protected String initTitle() {
        return "全部评价";
    }

    @Override
    protected void initView() {
        // The merchant id comes from the merchant_id extra. If that extra is missing, null is sent
        // on as is.
        businessId = getIntent().getStringExtra("merchant_id");
        mCommList = (RecyclerView) findViewById(R.id.all_comm_list);
        null_view = findViewById(R.id.null_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //创建布局管理
        mCommList.setLayoutManager(linearLayoutManager);
        allServeCommentAdapter = new AllServeCommentAdapter(mContext, mData);
        mCommList.setAdapter(allServeCommentAdapter);
        // mPresenter must already be set here. The result arrives later in
        // onGetMerchantCommentList.
        mPresenter.getMerchantCommentList(true, page + "", businessId);
    }

    @Override
    protected void initEvent() {
        allServeCommentAdapter.setOnItenClickListener(new AllServeCommentAdapter.OnItenClickListener() {
            @Override
            public void onClick(int position) {
                // For example, a review with browse_num 5 shows 6 when the user returns. The count
                // changes only in mData.
                int num = mData.get(position).getBrowse_num();
                mData.get(position).setBrowse_num(num + 1);
                Intent intent = new Intent(AllServeCommentActivity.this, LookGoodCommentActivity.class);
                // The detail screen receives the string 1 under the key type, along with the
                // review id.
                intent.putExtra("type", "1");
                intent.putExtra("id", mData.get(position).getId());
                startActivity(intent);
                // Redraws the list so the raised count is shown.
                allServeCommentAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AllServeCommentPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_all_serve_comment;
    }

    /**
     * Errors leave the list and null_view as they were, and no message is shown.
     */
    @Override
    public void onGetDataError(String msg) {

    }

    @Override
    public void onGetMerchantCommentList(List<MerchantCommentEntity> res) {
        // Each response replaces the whole list rather than appending to it.
        mData.clear();
        mData.addAll(res);
        allServeCommentAdapter.notifyDataSetChanged();
        // null_view is visible only when the response had no reviews.
        if (mData.size() > 0) {
            null_view.setVisibility(View.GONE);
        } else {
            null_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the base setup falls inside
        // the traced span.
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
        // The NBS state monitor is told of the start before the base call. onStop mirrors this
        // with activityStopped.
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
