/*
 * Shows the help center screen: two problem lists (type "1", common, and type "2", more) and a
 * toolbar button that dials a service number taken from the settings. initView builds both lists
 * over backing lists that the presenter callbacks refill in place. It then sends three presenter
 * requests, whose results arrive in onGetProblemList, onGetProblemList2 and onInitSettingConfig.
 * Tapping a list item opens ProblemInfoActivity with that item's id, and tapping either "more"
 * label opens MoreProblemActivity with the matching type. The lifecycle overrides wrap their super
 * calls with NBS tracing calls.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ProblemListEntity;
import com.base.lib.model.SettingConfigEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ServicePresenter;
import com.mivalio.app.presenter.view.ServiceIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.ServiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：服务中心模块
 */
@NBSInstrumented
public class ServiceActivity extends BaseMVPActivity<ServicePresenter> implements ServiceIView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private TextView mCommonMore;//常见问题更多
    private TextView mMoremore;//更多问题更多
    private RecyclerView mRvServiceCommon;//常见问题列表
    private RecyclerView mRvServiceMore;//更多问题列表
    /**
     * Each backing list is the same instance handed to its adapter, so callbacks must clear and
     * refill it rather than assign a new list.
     */
    private List<ProblemListEntity> mCommon = new ArrayList<>();//常见问题数据源
    private ServiceAdapter commonAdapter;//常见问题适配器
    private List<ProblemListEntity> mMore = new ArrayList<>();//更多问题数据源
    private ServiceAdapter moreAdapter;//更多问题适配器
    /**
     * Stays empty until onInitSettingConfig finds the "operate_mobile" entry, so a tap before the
     * settings arrive passes an empty number to callPhone.
     */
    private String service_call = "";
    /**
     * Never changed in this class, so both list requests always ask for page "1".
     */
    private int page = 1;

    @Override
    protected void initView() {
        mCommonMore = findViewById(R.id.common_more);
        mMoremore = findViewById(R.id.more_more);
        mRvServiceCommon = findViewById(R.id.rv_service_common);
        mRvServiceMore = findViewById(R.id.rv_service_more);

        SystemManager.configRecyclerView(mRvServiceCommon, new LinearLayoutManager(this));
        SystemManager.configRecyclerView(mRvServiceMore, new LinearLayoutManager(this));

        commonAdapter = new ServiceAdapter(mCommon);
        mRvServiceCommon.setAdapter(commonAdapter);
        moreAdapter = new ServiceAdapter(mMore);
        mRvServiceMore.setAdapter(moreAdapter);

        // Inflated with attachToRoot false so the view has toolbar layout params but is attached
        // only by addRightPage.
        TextView call = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        call.setText("客服电话");
        mToolbarView.addRightPage(call, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Reads service_call at click time, so a number loaded after initView is still
                // used.
                SystemManager.callPhone(mContext, service_call);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // page + "" turns 1 into "1"; the last argument is the list type, the same code onClick
        // passes as the "type" extra.
        mPresenter.getProblemList(true, page + "", "1");//常见问题
        mPresenter.getProblemList2(true, page + "", "2");//更多问题
        mPresenter.getSettings(true);
    }

    @Override
    protected void initEvent() {
        mCommonMore.setOnClickListener(this);
        mMoremore.setOnClickListener(this);
        moreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mMore because it backs moreAdapter, so the clicked row and
                // the id always match.
                startActivity(new Intent(mContext, ProblemInfoActivity.class)
                        .putExtra("problem_id", mMore.get(position).getId()));
            }
        });
        commonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mContext, ProblemInfoActivity.class)
                        .putExtra("problem_id", mCommon.get(position).getId()));
            }
        });
    }

    @Override
    protected String initTitle() {
        return "客服中心";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ServicePresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.common_more://常见问题更多
                startActivity(new Intent(mContext, MoreProblemActivity.class).putExtra("type", "1"));
                break;
            case R.id.more_more://更多问题更多
                startActivity(new Intent(mContext, MoreProblemActivity.class).putExtra("type", "2"));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onGetProblemList(List<ProblemListEntity> data) {
        // Clearing and refilling keeps the list instance that commonAdapter holds, then redraws
        // it.
        mCommon.clear();
        mCommon.addAll(data);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetProblemList2(List<ProblemListEntity> data) {
        mMore.clear();
        mMore.addAll(data);
        moreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> data) {
        // Scans every entry without breaking, so if the key repeats, the last matching value is
        // kept.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getKey().equals("operate_mobile")) {
                service_call = data.get(i).getVal();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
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
