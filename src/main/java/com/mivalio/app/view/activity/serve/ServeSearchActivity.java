/*
 * Runs a keyword search for merchants in a city near a given longitude and latitude, and shows the
 * results in a paged list that supports pull-to-refresh and load-more. The city code and
 * coordinates come from intent extras. One request for page 1 with an empty keyword runs on start.
 * Submitting a keyword from the keyboard, refreshing and loading more all call the same presenter
 * method with the shared page and search fields. The presenter's callbacks then clear or extend
 * the list, or undo the page step, and stop the refresh animations.
 */
package com.mivalio.app.view.activity.serve;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.MerchantListEntity;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.mivalio.app.view.widget.PetServeBusinessCardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ServeSearchActivity extends BaseMVPActivity<AllBusinessIPresenter> implements AllBusinessIView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView lv_hot;
    private SmartRefreshLayout lv_hot_srl;
    private ImageView black_img;
    private EditText input_edt;

    /**
     * 1-based page number, shared by every fetch path and sent as a string; onGetMerchantList
     * treats page 1 as a replacement of the current results.
     */
    private int page = 1;
    /**
     * Filled in initView from intent extras; getStringExtra returns null when an extra is absent,
     * so these can be null rather than empty.
     */
    private String citycode = "";
    private String lng = "";
    private String lat = "";
    public static final String CITY_CODE = "city_code";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    /**
     * Last submitted keyword, not the live text: refresh and load-more reuse it even if the box
     * has since been edited.
     */
    private String search = "";

    private BaseQuickAdapter<MerchantListEntity, BaseViewHolder> nearbyBusAdapter;
    /**
     * Backing list held by the adapter; it is changed in place so that notifyDataSetChanged sees
     * each clear and append.
     */
    private List<MerchantListEntity> nearbyBusList = new ArrayList<>();

    @Override
    protected void initPresenter() {
        mPresenter=new AllBusinessIPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        lng = getIntent().getStringExtra(LNG);
        lat = getIntent().getStringExtra(LAT);
        citycode = getIntent().getStringExtra(CITY_CODE);
        setView();
        setAdapter();
        // Views and adapter must exist before this request, because its callback touches both.
        mPresenter.getMerchantList(true,page+"",citycode,search,"",lng,lat);
    }

    private void setView() {
        black_img=findViewById(R.id.black_img);
        input_edt=findViewById(R.id.input_edt);
        lv_hot=findViewById(R.id.lv_hot);
        lv_hot_srl=findViewById(R.id.lv_hot_srl);
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lv_hot.setLayoutManager(layoutManager);

        // Adapter shows this view while the list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        nearbyBusAdapter = new BaseQuickAdapter<MerchantListEntity, BaseViewHolder>(R.layout.item_plate_recommend, nearbyBusList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, MerchantListEntity item) {
                // Row binding is delegated entirely to the card view in the item layout.
                PetServeBusinessCardView businessCardView = helper.getView(R.id.card);
                businessCardView.setPetServeBusiness(item);
            }
        };
        nearbyBusAdapter.setEmptyView(emptyView);
        lv_hot.setAdapter(nearbyBusAdapter);
    }

    @Override
    protected void initEvent() {
        input_edt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search = input_edt.getText().toString();
                // Empty keyword shows a prompt and returns true to consume the action; no request
                // is sent and page is left unchanged.
                if(StringUtils.isEmpty(search)){
                    showToast("请输入关键字");
                    return true;
                }

                // peekDecorView can return null before the window has a decor view, hence the
                // guard before hiding the keyboard.
                View view = getWindow().peekDecorView();
                if (view != null)
                {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Resetting to 1 makes onGetMerchantList clear the previous keyword's results
                // instead of appending to them.
                page = 1;
                mPresenter.getMerchantList(true,page+"",citycode,search,"",lng,lat);
            }
            // Returns false both after a search and for any other action, so the default editor
            // handling still runs.
            return false;
        });
        black_img.setOnClickListener(v -> {
            SystemManager.hideSoftKeyboard(mContext,v);
            finish();
        });
        lv_hot_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getMerchantList(false,page+"",citycode,search,"",lng,lat);
            }
        });
        lv_hot_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advance first so the request asks for the next page, e.g. 3 becomes 4; if it
                // fails, onGetDataError steps back to 3.
                page++;
                mPresenter.getMerchantList(false,page+"",citycode,search,"",lng,lat);
            }
        });
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    public void onGetMerchantList(List<MerchantListEntity> list){
        // Page 1 replaces the list (first load, new search, refresh); later pages append.
        if(page==1){
            nearbyBusList.clear();
        }
        nearbyBusList.addAll(list);
        nearbyBusAdapter.notifyDataSetChanged();

        // Both are finished whichever gesture started the request, so neither spinner is left
        // running.
        lv_hot_srl.finishLoadMore();
        lv_hot_srl.finishRefresh();
    }

    @Override
    public void onGetDataError(String string) {
        showToast(string);
        // Undoes a failed load-more, e.g. 4 back to 3, so the next attempt asks for the same page;
        // page 1 is never lowered.
        if (page > 1) {
            page--;
        }

        lv_hot_srl.finishLoadMore();
        lv_hot_srl.finishRefresh();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_serve_search;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override wraps the super call with tracing start and end calls, keeping
        // the super call in between.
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
