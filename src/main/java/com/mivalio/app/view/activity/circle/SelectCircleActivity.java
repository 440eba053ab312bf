/*
 * Lets the user pick one of their circles from a paged, keyword-filtered list and returns it to
 * the caller. Refresh, load-more and each text edit call loadData, which asks
 * SelectCirclePresenter.getUserAllCircle for page mPageNumber of mLimitNumber items matching the
 * field text. onGetAllCircle either rebuilds the adapter on page 1 or appends to its list. A row
 * tap returns the CircleInfoEntity under CIRCLE_INFO with RESULT_OK, and the toolbar 不选择 button
 * returns RESULT_OK with no extra.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.CircleInfoEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.SelectCirclePresenter;
import com.mivalio.app.presenter.view.SelectCircleIView;
import com.mivalio.app.view.adapter.SelectCircleAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 说明：选择圈子
 */
@NBSInstrumented
public class SelectCircleActivity extends BaseMVPActivity<SelectCirclePresenter> implements TextWatcher, SelectCircleIView, SelectCircleAdapter.SelectListener {

    /**
     * Request code for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE = 2002;//请求码
    /**
     * Extra key under which onSelectCircle puts the chosen circle in the result intent.
     */
    public static final String CIRCLE_INFO = "circleInfo";//圈子信息
    public NBSTraceUnit _nbs_trace;
    private EditText mInputSearch;
    private ListView mListLocation;
    private SmartRefreshLayout mSmartRefreshLayout;

    private SelectCircleAdapter mSelectCircleAdapter;
    /**
     * The same list object the adapter was built with, so adapter positions index it directly in
     * onSelectCircle.
     */
    private List<CircleInfoEntity> mListData;

    /**
     * Pages are 1-based with 20 items each; refresh and text edits reset to 1, and load-more
     * increments.
     */
    private int mPageNumber = 1, mLimitNumber = 20;
    private String citycode = "510100";

    @Override
    protected String initTitle() {
        return "选择圈子";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_select_circle;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SelectCirclePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mInputSearch = findViewById(R.id.input_search);
        mListLocation = findViewById(R.id.list_circle);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        // Starts the first load through the refresh listener that initEvent registers.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {
        // This activity is its own text watcher, so each edit reloads page 1 with the new keyword.
        mInputSearch.addTextChangedListener(this);
        TextView mLocation = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        mLocation.setText("不选择");
        //定位获取城市
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            if (bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException && !TextUtils.isEmpty(bdLocation.getAdCode())) {//62无法获取有效的定位依据，定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位。63网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位。
                citycode = (Integer.parseInt(bdLocation.getAdCode()) / 100) * 100 + "";
            }
        }
        // Finishing with RESULT_OK but no CIRCLE_INFO extra means "no circle chosen" to the
        // caller.
        mToolbarView.addRightPage(mLocation, v -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNumber = 1;
            loadData(false);
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPageNumber++;
            loadData(false);
        });
    }

    public void loadData(boolean isLoading){
        // isLoading is true only on the retry from onGetAllCircleError; refresh, load-more and
        // typing pass false.
        mPresenter.getUserAllCircle(isLoading,mPageNumber,mLimitNumber,mInputSearch.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mPageNumber = 1;
        loadData(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onGetAllCircle(List<CircleInfoEntity> listData) {
        // Page 1 or a missing adapter replaces the list and adapter. Example: after two load-mores
        // mPageNumber is 3, so that page's items are appended instead.
        if(mSelectCircleAdapter == null || mPageNumber == 1){//第一次进去或刷新
            this.mListData = listData;
            mSelectCircleAdapter = new SelectCircleAdapter(mContext,mListData,this);
            mSelectCircleAdapter.setKeyword(mInputSearch.getText().toString());
            mListLocation.setAdapter(mSelectCircleAdapter);
            finishRefresh(mListData.size());
        }else{//加载更多
            // Appends to the list object received for page 1, which the adapter also holds, so
            // notifyDataSetChanged shows the new rows.
            mListData.addAll(listData);
            isLoadNotData(listData.size());
            mSelectCircleAdapter.setKeyword(mInputSearch.getText().toString());
            mSelectCircleAdapter.notifyDataSetChanged();
        }
        loadSucceed();
    }

    public void finishRefresh(int number){
        mSmartRefreshLayout.finishRefresh();
    }

    public void isLoadNotData(int number){
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onGetAllCircleError(String message) {
        // The retry keeps mPageNumber, so a failed load-more asks again for the same page.
        loadError(() -> loadData(true));
    }

    @Override
    public void onSelectCircle(int postion) {
        CircleInfoEntity item = mListData.get(postion);
        Intent intent = new Intent();
        intent.putExtra(CIRCLE_INFO,item);
        setResult(RESULT_OK,intent);
        finish();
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
