/*
 * Lets the user pick a place on a map and returns it to the caller as an AddressMessageEntity
 * under ADDRESS_INFO with RESULT_OK. Two searches fill one shared list and share one page counter.
 * With the search box empty, a reverse geocode around the map centre (or the last known location)
 * lists nearby places. With text, a keyword search near the last known device location runs
 * instead. Both result callbacks feed setListData, which replaces the list when mPageNumber is 0
 * and appends otherwise, so every path that starts a fresh query first resets mPageNumber to 0.
 * initEvent uses the searchers and map manager that initMap builds, so it must run after initView.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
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
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.AddressMessageEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.map.MapManager;
import com.mivalio.app.view.adapter.SelectAddressAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地图位置
 */
@NBSInstrumented
public class SelectMapAddressActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, MapManager.LocationListener {

    /**
     * Request code for starting this screen for a result; nothing in this class reads it.
     */
    public final static int REQUEST_CODE = 6006;
    /**
     * Intent extra key under which sendAddress stores the chosen place.
     */
    public static final String ADDRESS_INFO = "addressInfo";
    public NBSTraceUnit _nbs_trace;

    private SmartRefreshLayout mSmartRefreshLayout;
    private MapView mMapView;
    private RelativeLayout mUserView;
    private ImageView mUserHead;
    private EditText mInputSearch;
    private ListView mListLocation;

    private SelectAddressAdapter mSelectLocationAdapter;
    /**
     * Backing list handed to the adapter once and then changed in place, so the adapter shows
     * changes after notifyDataSetChanged.
     */
    private ArrayList<PoiInfo> mPoiInfoList;
    /**
     * Last known device location. initMap seeds it from the application and onLocation replaces
     * it. It centres keyword searches and is the fallback point for nearby searches.
     */
    private BDLocation mBdLocation;
    private MapManager mMapManager;
    /**
     * Map centre after the last finished pan or zoom. It stays null until the map first settles,
     * and in that case searchNearBy falls back to mBdLocation.
     */
    private LatLng mCurrentLocationInfo;

    private GeoCoder mSearch;
    private PoiSearch mPoiSearch;
    /**
     * Zero-based page index shared by both searches; 0 means the next result replaces the list
     * rather than appending.
     */
    private int mPageNumber = 0;
    /**
     * Page size sent with both searches, and also the threshold below which a page counts as the
     * last one.
     */
    private int mLimitNumber = 20;


    @Override
    protected String initTitle() {
        return "位置";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_select_map_address;
    }

    @Override
    protected void initView() {

        mMapView = (MapView) findViewById(R.id.mapView);
        mUserView = (RelativeLayout) findViewById(R.id.user_view);
        mUserHead = (ImageView) findViewById(R.id.user_head);
        mInputSearch = (EditText) findViewById(R.id.input_search);
        mListLocation = (ListView) findViewById(R.id.list_location);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // The avatar is loaded only when a user record exists; otherwise the image view keeps its
        // layout default.
        UserInfoEntity userInfoEntity = AppUserUtils.getUserInfo(mContext);
        if (userInfoEntity != null) {
            ImageLoaderProxy.loadImageFromUrl(mContext, userInfoEntity.getAvatar(), drawable -> mUserHead.setImageDrawable(drawable));
        }

        // Order matters: initListData reads mBdLocation, which initMap sets.
        initMap();
        initListData();
        initTitleButton();
    }

    @Override
    protected void initEvent() {
        mMapManager.setLocationListener(this);
        mInputSearch.addTextChangedListener(this);
        mListLocation.setOnItemClickListener(this);

        mSearch.setOnGetGeoCodeResultListener(this);
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mMapManager.getBaiDuMap().setOnMapStatusChangeListener(this);

        findViewById(R.id.gbs_button).setOnClickListener(view -> mMapManager.location());

        // Pull-to-refresh restarts at page 0 with whichever search matches the box contents:
        // nearby places when it is empty, keyword search otherwise.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {

            mPageNumber = 0;
            if (StringUtils.isEmpty(mInputSearch.getText().toString())) {
                searchNearBy(mCurrentLocationInfo);
            } else {
                search();
            }
        });
        // Load-more asks for the next page of the same search, and setListData appends what comes
        // back.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

            mPageNumber++;
            if (StringUtils.isEmpty(mInputSearch.getText().toString())) {
                searchNearBy(mCurrentLocationInfo);
            } else {
                search();
            }
        });
        // Requests a location fix straight away; the fix arrives later in onLocation.
        mMapManager.location();
    }

    /**
     * 初始化地图
     */
    public void initMap() {

        mSearch = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        mBdLocation = MyApplication.getBdLocation();
        mMapManager = new MapManager(SelectMapAddressActivity.this, mMapView);
    }

    /**
     * 初始化按钮
     */
    public void initTitleButton() {

        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        textView.setText("发送位置");
        mToolbarView.addRightPage(textView, view -> sendAddress());
    }

    private void initListData() {

        mPoiInfoList = new ArrayList<>();
        // mBdLocation is dereferenced directly here, so the application must already hold a
        // location when this screen opens.
        mSelectLocationAdapter = new SelectAddressAdapter(mContext, new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()), mPoiInfoList);
        mListLocation.setAdapter(mSelectLocationAdapter);
    }

    /**
     * On page 0 this clears the list, selects the first row, re-enables load-more, scrolls to the
     * top and ends the refresh. On later pages it appends and ends the load-more. A null list,
     * sent on "not found", empties the list on page 0 and counts as zero rows on later pages,
     * which ends paging.
     */
    private void setListData(List<PoiInfo> poiInfoList) {

        if (mPageNumber == 0) {

            mPoiInfoList.clear();
            // Row 0 becomes selected again so the selection never points past the new list.
            mSelectLocationAdapter.setCurrent(0);
            mSmartRefreshLayout.resetNoMoreData();

            if (poiInfoList != null) {
                mPoiInfoList.addAll(poiInfoList);
            }

            mListLocation.smoothScrollToPosition(0);
            mSelectLocationAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (poiInfoList != null) {
                mPoiInfoList.addAll(poiInfoList);
            }
            mSelectLocationAdapter.notifyDataSetChanged();
            isLoadNotData(poiInfoList != null ? poiInfoList.size() : 0);
        }
    }

    /**
     * A page shorter than mLimitNumber is treated as the last one. For example, 12 rows with limit
     * 20 stops further loads, while exactly 20 allows another.
     */
    public void isLoadNotData(int number) {

        if (number < mLimitNumber) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 检索
     */
    public void search() {

        // Runs a keyword search centred on the last device location, not the map centre, with
        // radius 2000000 and the current page index and size.
        String keyword = mInputSearch.getText().toString();

        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.location(new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()));
        poiNearbySearchOption.keyword(keyword);
        poiNearbySearchOption.pageNum(mPageNumber);
        poiNearbySearchOption.pageCapacity(mLimitNumber);
        poiNearbySearchOption.radius(2000000);

        // Results arrive asynchronously in onGetPoiResult.
        mPoiSearch.searchNearby(poiNearbySearchOption);
    }

    /**
     * 周边检索
     */
    public void searchNearBy(LatLng latLng) {

        // Uses the map centre once the map has settled; before that it uses the last device
        // location.
        LatLng llNearby;
        if (latLng == null) {
            llNearby = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
        } else {
            llNearby = latLng;
        }

        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(llNearby);
        reverseGeoCodeOption.pageNum(mPageNumber);
        reverseGeoCodeOption.pageSize(mLimitNumber);
        // Results arrive asynchronously in onGetReverseGeoCodeResult.
        mSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * 发送位置
     */
    public void sendAddress() {

        // Does nothing when the selected index is outside the list, for example when the list is
        // empty.
        int current = mSelectLocationAdapter.getCurrent();
        if (current < 0 || current >= mPoiInfoList.size()) {
            return;
        }
        PoiInfo poiInfo = mPoiInfoList.get(current);

        AddressMessageEntity addressMessageEntity = new AddressMessageEntity();
        addressMessageEntity.setTitle(poiInfo.getName());
        addressMessageEntity.setDesc(poiInfo.getAddress());
        addressMessageEntity.setLatitude(poiInfo.getLocation().latitude);
        addressMessageEntity.setLongitude(poiInfo.getLocation().longitude);

        Intent intent = new Intent();
        intent.putExtra(ADDRESS_INFO, addressMessageEntity);
        // The caller gets the entity back through this result intent, keyed by ADDRESS_INFO.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Each text change restarts at page 0. Clearing the box shows the user view again and
        // switches to nearby places; any text hides it and runs a keyword search.
        mPageNumber = 0;
        if (StringUtils.isEmpty(mInputSearch.getText().toString())) {
            mUserView.setVisibility(View.VISIBLE);
            searchNearBy(mCurrentLocationInfo);
        } else {
            mUserView.setVisibility(View.GONE);
            search();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(v, position, this);

        // Only marks the row as selected; the place is sent through the title button.
        mSelectLocationAdapter.setCurrent(position);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onLocation(BDLocation location) {

        // Stores the fix both here and app-wide and resets the page index; this method starts no
        // search itself.
        mPageNumber = 0;
        mBdLocation = location;
        MyApplication.setBdLocation(location);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

        // When panning or zooming ends, the new centre becomes the nearby-search point and results
        // restart from page 0.
        mPageNumber = 0;
        LatLng target = mapStatus.target;
        mCurrentLocationInfo = target;
        searchNearBy(target);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus p0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus p0, int p1) {

    }

    @Override
    public void onMapStatusChange(MapStatus p0) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // Error codes other than these two leave the list and the refresh state as they were.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            setListData(result.getPoiList());
        } else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            setListData(null);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {

        // Same handling as the reverse geocode callback: success fills the list, and "not found"
        // is passed on as null.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            setListData(result.getAllPoi());
        } else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            setListData(null);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The map view must follow the activity lifecycle, so resume, pause and destroy are
        // forwarded to it.
        mMapView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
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


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Instrumentation calls wrap the lifecycle and key methods; they do not change screen
		// behaviour.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
}
