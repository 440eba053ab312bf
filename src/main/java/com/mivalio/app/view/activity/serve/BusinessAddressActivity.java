/*
 * Shows one saved location on an embedded map and hands route planning to external navigation
 * apps. The location arrives as a serialized AddressMessageEntity intent extra read in initTitle.
 * initView then builds the map, sets a custom my-location icon, drops a marker on the point and
 * centers on it. Clicks either recenter on the point, ask MapManager for the device location, or
 * open a menu of three navigation apps whose route intents use the four coordinates that
 * initPosition collects. The lifecycle overrides forward to MapView and wrap the base calls with
 * NBS instrumentation hooks.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.base.lib.base.BaseActivity;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.AddressMessageEntity;
import com.base.lib.model.user.UserInfoEntity;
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

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家位置页面
 */
@NBSInstrumented
public class BusinessAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: INFO carries the AddressMessageEntity and TYPE the int stored in mType.
     */
    public static final String INFO = "info";
    public static final String TYPE = "type";
    public NBSTraceUnit _nbs_trace;
    private MapView mMapView;
    private TextView mBusName, mBusAddress, mReturnBus;
    private ImageView mGbsButton;
    private MapManager mMapManager;
    private AddressMessageEntity mAddressInfo;
    /**
     * 0 selects the merchant wording for the title and return button; any other value selects the
     * generic location wording.
     */
    private int mType;
    private View mMyLocationView;
    /**
     * Holds four strings in a fixed order: start latitude, start longitude, destination latitude,
     * destination longitude. It is refilled by initPosition before each route intent is built.
     */
    private List<String> mPosition;
    /**
     * Package names checked with isAppInstalled to label the navigation menu entries.
     */
    private String BAI_DU_MAP = "com.baidu.BaiduMap";
    private String AUTONAVI_MAP = "com.autonavi.minimap";
    private String TENCENT_MAP = "com.tencent.map";

    @Override
    protected String initTitle() {
        // The extras are read here rather than in initView. Later methods use mAddressInfo and
        // mType without reading the intent again, so this must run before them.
        mAddressInfo = (AddressMessageEntity) getIntent().getSerializableExtra(INFO);
        mType = getIntent().getIntExtra(TYPE, 0);
        // A missing TYPE extra defaults to 0, which gives the merchant title.
        return mType == 0 ? "商家位置" : "位置";
    }

    @Override
    protected void initView() {
        mMapView = findViewById(R.id.mapView);
        mBusName = findViewById(R.id.bus_name);
        mBusAddress = findViewById(R.id.bus_address);
        mGbsButton = findViewById(R.id.gbs_button);
        mReturnBus = findViewById(R.id.return_bus);

        mMapManager = new MapManager(this, mMapView);
        // Inflated with attachToRoot false, so the view is never added to the map; it is only
        // rendered into a bitmap for the location marker.
        mMyLocationView = LayoutInflater.from(mContext).inflate(R.layout.view_my_location, mMapView, false);
        final ImageView imageView = mMyLocationView.findViewById(R.id.user_head);

        final UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
        if (userInfo != null) {
            // With a logged-in user, the my-location configuration is applied only once the avatar
            // has loaded. Until then this branch sets no custom configuration.
            ImageLoaderProxy.loadImageFromUrl(mContext, userInfo.getAvatar(), (Drawable drawable) -> {
                                                      imageView.setImageDrawable(drawable);
                                                      // fromView captures the view as it is at this
                                                      // moment, so it has to follow setImageDrawable or
                                                      // the marker would lack the avatar.
                                                      BitmapDescriptor descriptor1 = BitmapDescriptorFactory.fromView(mMyLocationView);
                                                      MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
                                                      mMapManager.getBaiDuMap().setMyLocationConfiguration(new MyLocationConfiguration(locationMode, false, descriptor1));
                                              }
            );
        } else {
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(mMyLocationView);
            MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            mMapManager.getBaiDuMap().setMyLocationConfiguration(new MyLocationConfiguration(locationMode, false, descriptor));
        }
        // Created here so the menu actions in onClick can fill it through initPosition.
        mPosition = new ArrayList<>();
        initBusAddress();
        // Centering runs after the marker is added, so the animation ends on the marked point.
        initBusCenter();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.path).setOnClickListener(this);
        mReturnBus.setOnClickListener(this);
        mGbsButton.setOnClickListener(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_business_address;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.path:
                // The labels are rebuilt on every click, so install state is re-checked each time
                // the menu opens.
                List<String> menuData = new ArrayList<>();
                menuData.add(isAppInstalled(BAI_DU_MAP) ? "百度地图" : "百度地图（未安装）");
                menuData.add(isAppInstalled(AUTONAVI_MAP) ? "高德地图" : "高德地图（未安装）");
                menuData.add(isAppInstalled(TENCENT_MAP) ? "腾讯地图" : "腾讯地图（未安装）");
                menuData.add("取消");
                // Positions 0 and 1 map to the first two menu entries in the order they were added
                // above.
                DialogManager.getInstance().showMapMenuDialog(mContext, menuData, position -> {
                        if (position == 0) {
                            selectBaiDu("我的位置", "终点");
                        } else if (position == 1) {
                            selectGaode("我的位置", "终点");
                        } else {
                            selectTencent("我的位置", "终点");
                        }
                });
                break;
            case R.id.return_bus:
                // The return button is shown only after a device-location request, so it hides
                // itself as the map goes back to the saved point.
                mReturnBus.setVisibility(View.GONE);
                initBusCenter();
                break;
            case R.id.gbs_button:
                mReturnBus.setVisibility(View.VISIBLE);
                mMapManager.location();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The map view gets the same resume, pause and destroy calls as the activity so its
        // rendering follows the activity state.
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

    public void initBusAddress() {
        mReturnBus.setText(mType == 0 ? "返回商家" : "返回位置");
        mBusName.setText(mAddressInfo.getTitle());
        mBusAddress.setText(mAddressInfo.getDesc());
        // The marker sits at the coordinates taken from mAddressInfo, the same point that
        // initBusCenter targets.
        LatLng latLng = getBusLocation();
        BitmapDescriptor mIconMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_merchant_location);
        MarkerOptions oo = new MarkerOptions().position(latLng).icon(mIconMarker);
        mMapView.getMap().addOverlay(oo);
    }

    private void initBusCenter() {
        // Animates rather than jumps to the saved point at zoom level 16, keeping the current
        // rotation and tilt defaults of the builder.
        MapStatusUpdate l = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(getBusLocation()).zoom(16).build());
        mMapView.getMap().animateMapStatus(l);
    }

    /**
     * 获取商家位置
     */
    public LatLng getBusLocation() {
        // Built fresh on each call from the entity, latitude first, so it always reflects
        // mAddressInfo.
        return new LatLng(mAddressInfo.getLatitude(), mAddressInfo.getLongitude());
    }

    /**
     * 检测某包是否安装
     */
    private boolean isAppInstalled(String packageName) {
        final PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
        boolean isInstalled = false;
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded. An unknown
            // package throws NameNotFoundException and yields false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * 是否安装
     */
    private boolean isInstallByread(String packageName) {
        // Delegates unchanged to isAppInstalled.
        return isAppInstalled(packageName);
    }

    /**
     * 执行百度地图
     */
    private void selectBaiDu(String start, String end) {
        try {
            if (isInstallByread("com.baidu.BaiduMap")) {
                // initPosition must run first, because indexes 2 and 3 are read right after it.
                initPosition();
                // The coordinates were stored as strings by initPosition and are parsed back to
                // doubles: bd[0] is the destination latitude and bd[1] the longitude.
                double[] bd = {Double.parseDouble(mPosition.get(2)), Double.parseDouble(mPosition.get(3))};
                Intent i1 = Intent.getIntent("intent://map/direction?" + "destination=latlng:" + bd[0] + "," + bd[1] + "|name:" + end + "&mode=drivingreferer=Autohome|GasStation#" + "Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                mContext.startActivity(i1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("启动地图失败");
        }
    }

    /**
     * 执行高德地图
     */
    private void selectGaode(String start, String end) {
        if (isInstallByread("com.autonavi.minimap")) {
            initPosition();
            // Only destination coordinates are passed (index 2 as dlat, index 3 as dlon). The
            // start is given by name alone.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?" + "sid=BGVIS1&sname=" + start + "&" + "did=BGVIS2&dlat=" + mPosition.get(2) + "&dlon=" + mPosition.get(3) + "&dname=" + end + "&" + "dev=0&t=1"));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
            intent.setAction("android.intent.action.VIEW");
            // The intent is limited to the app's package, and NEW_TASK plus CLEAR_TOP open the
            // route in that app's own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            showToast("启动地图失败");
        }
    }

    /**
     * 执行腾讯地图
     */
    private void selectTencent(String start, String end) {
        if (isInstallByread("com.tencent.map")) {
            try {
                initPosition();
                // Unlike the other two apps, this intent carries both the origin (indexes 0 and 1)
                // and the destination (indexes 2 and 3). The referer is the app_name string
                // resource.
                Intent i2 = Intent.parseUri(
                        "qqmap://map/routeplan?type=drive" +
                                "&from=" + start + "&fromcoord=" + mPosition.get(0) + "," + mPosition.get(1) +
                                "&to=" + end + "&tocoord=" + mPosition.get(2) + "," + mPosition.get(3) +
                                "&policy=1&referer=" + mContext.getResources().getString(R.string.app_name), 0);
                mContext.startActivity(i2);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                showToast("启动地图失败");
            }
        } else {
            showToast("启动地图失败");
        }
    }

    /**
     * 路径规划起终点坐标
     */
    public void initPosition() {
        // Clearing first keeps indexes 0 to 3 bound to this call's values instead of appending
        // after an earlier run. For example, a device at 31.2, 121.5 and a shop at 31.23, 121.47
        // give ["31.2","121.5","31.23","121.47"].
        mPosition.clear();
        BDLocation bdLocation = MyApplication.getBdLocation();
        mPosition.add(String.valueOf(bdLocation.getLatitude()));
        mPosition.add(String.valueOf(bdLocation.getLongitude()));

        LatLng busLocation = getBusLocation();//终点
        mPosition.add(String.valueOf(busLocation.latitude));
        mPosition.add(String.valueOf(busLocation.longitude));
    }

    /**
     * 高德地图转百度地图
     */
    public double[] gaoDeToBaiDu(double gg_lat, double gg_lng) {
        // The result is [lng, lat], the reverse of the argument order.
        double[] doubles = new double[2];
        double x = gg_lat, y = gg_lng;
        // pi scaled by 3000/180, about 52.3599. It multiplies the input before the small sin and
        // cos perturbations below.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        // The input is treated as a point (x = lat, y = lng): z is its distance from the origin
        // and theta its angle, each slightly perturbed before being converted back and shifted.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        doubles[0] = bd_lng;
        doubles[1] = bd_lat;
        return doubles;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The NBS key hook runs before default key handling. The result of super is returned
		// unchanged, so back navigation behaves as in the base class.
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode,event);
	}

	@Override
	protected void onRestart()
	{
		// The NBS begin hook runs before super and the end hook after it, so the trace spans the
		// base restart work.
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());

		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart()
	{
		// The start is reported to the NBS state monitor before super runs.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop()
	{
		// The stop is reported to the NBS state monitor before super runs.
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

		super.onStop();
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		// Tracing starts before super.onCreate so the trace covers the base class setup, and it is
		// closed once that setup returns.
		NBSTraceEngine.startTracing(getClass().getName());

		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}
}
