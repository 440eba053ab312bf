/*
 * Lets the user pick a place near the current location and returns it to the caller as a PoiInfo
 * extra. An empty search field sends a reverse-geocode request around the stored location, while
 * any text sends a keyword search around the same point. Both paths share one page counter and
 * page size, and both send their results through setListData. That method replaces the list on
 * page 0 and appends otherwise, then updates the refresh layout's refresh, load-more and
 * no-more-data states. initEvent relies on the search clients, location and adapter that initView
 * creates.
 */
package com.mivalio.app.view.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.base.lib.base.BaseActivity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.view.adapter.SelectLocationAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择界面
 */
@NBSInstrumented
public class SelectLocationActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
    /**
     * Trace unit held for the tracing agent; no code in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    private EditText mInputSearch;
    private ListView mListLocation;

    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Extra key for the chosen PoiInfo. It is absent when the toolbar's "不显示" button closes the
     * screen.
     */
    public final static String ADDRESS = "address";

    /**
     * Zero-based page index shared by both search paths. Refresh and typing reset it to 0 and
     * load-more adds 1, and setListData reads it to choose between replacing and appending.
     */
    private int mPageNumber = 0;
    /**
     * Page size sent with every request. It is also the threshold: a later page with fewer than 20
     * items marks the list as having no more data.
     */
    private int mLimitNumber = 20;

    private BDLocation mBdLocation;
    /**
     * The same list instance is given to the adapter, so setListData changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private ArrayList<PoiInfo> mPoiInfoList;
    private SelectLocationAdapter mSelectLocationAdapter;

    /**
     * Request code for callers that start this screen for a result; nothing in this class uses it.
     */
    public final static int REQUEST_CODE = 202;

    //重写获取标题的方法
    @Override
    protected String initTitle() {
        return " 选择地点";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initView() {
        mInputSearch = (EditText) findViewById(R.id.input_search);
        mListLocation = (ListView) findViewById(R.id.list_location);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        //检索实例
        mSearch = GeoCoder.newInstance();
        // Keyword searches go through this POI client, and empty-field searches go through the
        // GeoCoder created above.
        mSuggestionSearch = PoiSearch.newInstance();

        // The location is read once here, and every later search centres on it.
        mBdLocation = MyApplication.getBdLocation();
        mPoiInfoList = new ArrayList<>();
        mSelectLocationAdapter = new SelectLocationAdapter(mContext, new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()), mPoiInfoList);
        mListLocation.setAdapter(mSelectLocationAdapter);
    }

    @Override
    protected void initEvent() {
        mListLocation.setOnItemClickListener(this);
        mInputSearch.addTextChangedListener(this);

        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        textView.setText("不显示");
        // This closes with RESULT_OK but no ADDRESS extra. A back press instead leaves the default
        // RESULT_CANCELED.
        mToolbarView.addRightPage(textView, v -> {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);//返回退出
            finish();
        });

        mSearch.setOnGetGeoCodeResultListener(this);
        //设置检索监听器
        mSuggestionSearch.setOnGetPoiSearchResultListener(this);

        // Refresh sets the page back to 0 so the answer replaces the list. The field's contents
        // choose between the nearby path and the keyword path.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNumber = 0;
            if (StringUtils.isEmpty(mInputSearch.getText().toString())) {
                searchNearBy(new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()));
            } else {
                search();
            }
        });
        // Load-more moves to the next page and reruns the same branch. For example, after the
        // first page (0) the next request asks for page 1, again 20 per page.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            mPageNumber++;
            if (StringUtils.isEmpty(mInputSearch.getText().toString())) {
                searchNearBy(new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()));
            } else {
                search();
            }
        });

        // autoRefresh runs the refresh listener registered above, so the first page loads as the
        // screen opens. The listeners therefore have to be set before this call.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuggestionSearch.destroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change restarts at page 0 and sends a new request. Clearing the field
        // switches back to the nearby path.
        mPageNumber = 0;
        if (StringUtils.isEmpty(mInputSearch.getText().toString())) {
            searchNearBy(new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()));
        } else {
            search();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        Intent intent = new Intent();
        // mPoiInfoList is the adapter's list, so the tapped row's PoiInfo is returned as a
        // Parcelable extra.
        intent.putExtra(ADDRESS, mPoiInfoList.get(position));
        setResult(Activity.RESULT_OK, intent);//返回退出
        finish();
        NBSActionInstrumentation.onItemClickExit();
    }

    //----------------------------检索-----------------------------------------

    //地理编码
    private GeoCoder mSearch;

    private PoiSearch mSuggestionSearch;


    /**
     * Sends a keyword search around the stored location for page mPageNumber. Its answer arrives
     * in onGetPoiResult.
     */
    public void search() {
        String cityName = mInputSearch.getText().toString();
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()));//设置中心点
        nearbySearchOption.keyword(cityName);//搜索关键字
        nearbySearchOption.pageNum(mPageNumber);//页码
        nearbySearchOption.pageCapacity(mLimitNumber);//每页多少条
        nearbySearchOption.radius(2000000);//搜索半径
        nearbySearchOption.scope(2);//结果详细度
        mSuggestionSearch.searchNearby(nearbySearchOption);
    }


    /**
     * A null center falls back to the stored location. The answer arrives in
     * onGetReverseGeoCodeResult.
     */
    public void searchNearBy(LatLng center) {
        //定位
        if (center == null) {
            center = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
        }
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(center);//设置中心点
        reverseGeoCodeOption.pageNum(mPageNumber);//页码
        reverseGeoCodeOption.pageSize(mLimitNumber);//每页多少条
        reverseGeoCodeOption.newVersion(1);//version
        mSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    //反地理编码
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // An error or a missing POI list becomes an empty list. On page 0, setListData then clears
        // the rows and ends the refresh.
        if (result.error != SearchResult.ERRORNO.NO_ERROR || result.getPoiList() == null) {
            setListData(new ArrayList<>());
            return;
        }
        List<PoiInfo> poiInfoList = result.getPoiList();
        // Each POI with no province takes the province and district from the result's address
        // detail, so the returned PoiInfo carries them.
        for (int i = 0; i < poiInfoList.size(); i++) {
            if (poiInfoList.get(i).getProvince() == null) {
                poiInfoList.get(i).setProvince(result.getAddressDetail().province);
                poiInfoList.get(i).setArea(result.getAddressDetail().district);
            }
        }
        setListData(poiInfoList == null ? new ArrayList<>() : poiInfoList);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Failures and null POI lists both go to setListData as an empty list, so the refresh or
        // load-more state still gets updated.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiInfoList = result.getAllPoi();
            setListData(poiInfoList == null ? new ArrayList<>() : poiInfoList);
        } else {
            setListData(new ArrayList<>());
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        showToast("onGetPoiDetailResult  " + result.error);
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    /**
     * Page 0 clears the list, resets the no-more-data flag, adds the new items, scrolls to the top
     * and ends the refresh. Later pages append instead.
     */
    private void setListData(List<PoiInfo> poiInfoList) {
        if (mPageNumber == 0) {
            mPoiInfoList.clear();
            mSmartRefreshLayout.resetNoMoreData();
            if (poiInfoList != null) {
                mPoiInfoList.addAll(poiInfoList);
            }
            mListLocation.smoothScrollToPosition(0);
            mSelectLocationAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            // On a later page the item count sets the load-more state. Seven items (fewer than 20)
            // marks no more data, while 20 items just ends the load-more.
            mPoiInfoList.addAll(poiInfoList);
            isLoadNotData(poiInfoList.size());
            mSelectLocationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止刷新
     */
    public void finishRefresh(int count) {
        // Ends the refresh, then sets the no-more-data state from count using the same page-size
        // threshold as isLoadNotData.
        mSmartRefreshLayout.finishRefresh();
        if (count < mLimitNumber) { //当前是最后一页 列表数量小于条件数量 认为后面没有数据了
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else { //不是最后一页
            mSmartRefreshLayout.resetNoMoreData();
        }
    }

    /**
     * 停止加载
     */
    public void isLoadNotData(int count) {
        if (count < mLimitNumber) { //当前是最后一页 列表数量小于条件数量 认为后面没有数据了
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else { //不是最后一页
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end hook follows it, so the base
        // class setup falls inside the traced span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        // The state monitor is told about the stop before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
