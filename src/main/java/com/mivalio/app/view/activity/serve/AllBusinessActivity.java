/*
 * Lists merchants page by page, optionally filtered by a search term and a service category, using
 * the city and location passed in the Intent. initView reads the extras and requests page 1. The
 * keyboard search, pull-to-refresh and load-more all call the same getMerchantList with the shared
 * page and search fields. Results arrive in onGetMerchantList, which either replaces or appends to
 * mData. Failures arrive in onGetDataError, which rolls the page counter back. Both callbacks stop
 * the refresh and load-more spinners.
 */
package com.mivalio.app.view.activity.serve;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.MerchantListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AllBusinessIPresenter;
import com.mivalio.app.presenter.view.AllBusinessIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.AllBusinessAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部商家
 */
@NBSInstrumented
public class AllBusinessActivity extends BaseMVPActivity<AllBusinessIPresenter> implements AllBusinessIView {
    public NBSTraceUnit _nbs_trace;
    private EditText mInputSearch;
    private SmartRefreshLayout mAllBusSrl;
    private RecyclerView mAllBusList;
    /**
     * Built over mData itself, so rows change only when mData changes and notifyDataSetChanged is
     * called.
     */
    private BaseQuickAdapter mAllBusinessAdapter;
    ArrayList<MerchantListEntity> mData = new ArrayList<>();
    /**
     * The 1-based number of the last requested page, sent as a string. It is moved back when a
     * later page fails or comes back empty.
     */
    private int page = 1;
    /**
     * CITY_CODE, LNG and LAT hold the same key strings that initView reads with getStringExtra.
     */
    public static final String CITY_CODE = "city_code";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    /**
     * Request parameters kept between calls, so refresh and load-more repeat the current filter.
     */
    private String citycode = "", lng = "", lat = "", search = "", service_category_id = "";

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.page_bg);
        return null;
    }

    @Override
    protected void initView() {
        // getStringExtra gives null for a missing key. Only service_category_id is turned into an
        // empty string below. citycode, lng and lat are sent on exactly as read.
        service_category_id = getIntent().getStringExtra("service_category_id");
        lng = getIntent().getStringExtra("lng");
        lat = getIntent().getStringExtra("lat");
        citycode = getIntent().getStringExtra("city_code");
        mInputSearch = (EditText) findViewById(R.id.input_search);
        mAllBusSrl = (SmartRefreshLayout) findViewById(R.id.bus_srl);
        mAllBusList = (RecyclerView) findViewById(R.id.bus_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //创建布局管理
        mAllBusList.setLayoutManager(linearLayoutManager);
        if (TextUtils.isEmpty(service_category_id)) {
            service_category_id = "";
        }
        mAllBusinessAdapter = new AllBusinessAdapter(mContext, mData);
        // Inflated with no parent and handed to the adapter as its empty view, shown while mData
        // has no rows.
        View v = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mAllBusinessAdapter.setEmptyView(v);
        mAllBusList.setAdapter(mAllBusinessAdapter);
        // First request, for page 1 with an empty search term.
        mPresenter.getMerchantList(true, page + "", citycode, search, service_category_id, lng, lat);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.back).setOnClickListener(v -> {
            // The keyboard is hidden before the screen closes.
            SystemManager.hideSoftKeyboard(mContext, v);
            finish();
        });
        //设置软键盘的搜索按钮监听
        mInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    SystemManager.hideSoftKeyboard(AllBusinessActivity.this, textView);
                    // search is stored before the emptiness check, so a blank submit also clears
                    // the term for later refresh and load-more calls.
                    search = mInputSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        showToast("请输入搜索内容");
                        return false;
                    }
                    // A new search starts again at page 1, so its response replaces the list
                    // instead of appending to it.
                    page = 1;
                    mPresenter.getMerchantList(true, page + "", citycode, search, service_category_id, lng, lat);
                }
                // The method returns false on every path, so the editor action is never reported
                // as handled.
                return false;
            }
        });
        mAllBusSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with page at 2, load-more asks for page 3. If that page fails or is
                // empty, page drops back to 2, so the next load-more asks for 3 again.
                page++;
                mPresenter.getMerchantList(true, page + "", citycode, search, service_category_id, lng, lat);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 1 but keeps the current search term and category.
                page = 1;
                mPresenter.getMerchantList(true, page + "", citycode, search, service_category_id, lng, lat);
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AllBusinessIPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_all_business;
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
        // Page 1 is never decremented, so the counter cannot go below 1.
        if (page > 1) {
            page--;
        }
        // Both spinners are stopped whichever gesture started the request.
        mAllBusSrl.finishLoadMore();
        mAllBusSrl.finishRefresh();
    }

    @Override
    public void onGetMerchantList(List<MerchantListEntity> res) {
        mAllBusSrl.finishLoadMore();
        mAllBusSrl.finishRefresh();
        // A page-1 response replaces all rows, and later pages append to them.
        if (page == 1) {
            mData.clear();
        } else {
            // An empty later page rolls the counter back and leaves the shown rows untouched.
            if (res == null || res.size() == 0) {
                page--;
                return;
            }

        }
        // Because mData is the adapter's own list, notifyDataSetChanged redraws it with the new
        // rows.
        mData.addAll(res);
        mAllBusinessAdapter.notifyDataSetChanged();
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
