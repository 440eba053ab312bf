/*
 * Shows a lost location on a map and offers driving routes to it. initView reads the spot's
 * latitude, longitude and image URL from the launching Intent as strings, turns on the my-location
 * layer and starts a one-shot location request. When a fix arrives, the listener stores it in
 * MyApplication, centres the map on the user and calls setMark, which loads the image with Glide
 * and adds it as a marker at the lost spot. The route button lists three navigation apps. Choosing
 * one calls initPosition, which copies the stored fix and the lost spot into mPosition, and then
 * the app is launched by a URI built from those entries.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.base.lib.base.BaseActivity;
import com.base.lib.manager.DialogManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 丢失位置信息
 */
@NBSInstrumented
public class LostLocationActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageView mGbsButton;
    private TextView mReturnBus;

    private String lost_lat;
    private String lost_lng;
    private String lost_head;

    //定位相关
    private LocationClient mLocationClient;

    /**
     * Filled only by initPosition, which clears it first, so it holds exactly four entries after
     * that call; the launch methods index into it directly and must call initPosition before
     * reading.
     */
    private List<String> mPosition = new ArrayList<>();   //0:我的位置纬度   1:我的位置经度   2:终点纬度   3:终点经度

    /**
     * Package names used by isAppInstalled for the menu labels and launch checks; AUTONAVI_MAP is
     * also set as the explicit target package of that app's Intent.
     */
    private String BAI_DU_MAP = "com.baidu.BaiduMap";
    private String AUTONAVI_MAP = "com.autonavi.minimap";
    private String TENCENT_MAP = "com.tencent.map";

    @Override
    protected String initTitle() {
        return "丢失地点";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_lost_location;
    }

    @Override
    protected void initView() {
        // These extras stay strings until getBusLocation or setMark parse them with
        // Double.parseDouble, so a missing extra throws NullPointerException and a non-numeric one
        // throws NumberFormatException there.
        lost_lat = getIntent().getStringExtra("lost_lat");
        lost_lng = getIntent().getStringExtra("lost_lng");
        lost_head = getIntent().getStringExtra("lost_head");

        mMapView = findViewById(R.id.map_view);
        mGbsButton = findViewById(R.id.gbs_button);
        mReturnBus = findViewById(R.id.return_bus);

        mBaiduMap = mMapView.getMap();
        // Must be on before the listener calls setMyLocationData, or the user's position dot is
        // not drawn; onDestroy turns it off again.
        mBaiduMap.setMyLocationEnabled(true);

        initLocation();
    }

    @Override
    protected void initEvent() {
        mReturnBus.setOnClickListener(this);
        mGbsButton.setOnClickListener(this);
        findViewById(R.id.path).setOnClickListener(this);
    }

    //初始化定位服务
    private void initLocation() {
        // Called from initView and again from the locate button; each call builds, configures and
        // starts a fresh client with its own listener.
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //打开GPS
        option.setOpenGps(true);
        // 设置坐标系格式
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔,单位ms,如果设置成0,则只定位一次
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册定位监听
        mLocationClient.registerLocationListener(myLocationListener);
        // Starts an asynchronous request; with scan span 0 the result arrives once per start
        // through MyLocationListener.onReceiveLocation.
        mLocationClient.start();
    }

    //地图返回丢失地点
    private void initBusCenter() {
        // Uses the same zoom 18 as the user-centred view, so the return button moves the camera
        // back to the lost spot without changing scale.
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(getBusLocation()).zoom(18).build());
        mMapView.getMap().animateMapStatus(msUpdate);
    }

    public LatLng getBusLocation() {
        // For example, extras "39.9" and "116.4" give LatLng(39.9, 116.4); the order is latitude
        // first, then longitude.
        double lat = Double.parseDouble(lost_lat);
        double lng = Double.parseDouble(lost_lng);
        return new LatLng(lat, lng);
    }

    //在丢失地点添加头像标记
    private void setMark() {
        LatLng location = new LatLng(Double.parseDouble(lost_lat), Double.parseDouble(lost_lng));
        // Inflated with no parent, so it has no size until convertViewToBitmap measures and lays
        // it out itself.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_lost_head, null);
        CircleImageView lost_head_iv = view.findViewById(R.id.lost_head);


        // Glide loads asynchronously, and the marker is added only inside one of the two
        // callbacks, so it appears after the image loads or fails, not when setMark returns.
        Glide.with(this).asBitmap().load(lost_head).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Log.e("NearByHomeEntity", "添加marker");
                lost_head_iv.setImageBitmap(resource);

                // The icon is a snapshot of the inflated view taken after the image is set, so the
                // marker shows the circular head image rather than a plain pin.
                BitmapDescriptor busIcon = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
                OverlayOptions busOption = new MarkerOptions().position(location).icon(busIcon)
                        .draggable(true).flat(true);
                mBaiduMap.addOverlay(busOption);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Log.e("NearByHomeEntity", "onLoadFailed");
                // Falls back to the default head image so that a marker is still placed at the
                // lost spot when the image fails to load.
                lost_head_iv.setImageResource(R.mipmap.default_user_head);
                BitmapDescriptor busIcon = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
                OverlayOptions busOption = new MarkerOptions().position(location).icon(busIcon)
                        .draggable(true).flat(true);
                mBaiduMap.addOverlay(busOption);
            }
        });


    }

    public Bitmap convertViewToBitmap(View view) {
        // A zero size with UNSPECIFIED lets the view measure to its natural content size; layout
        // at the origin is then needed so the drawing cache has bounds to draw into.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    //定位监听
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Skips null fixes and any fix arriving after onDestroy, which nulls mMapView; otherwise
         * it stores the fix, updates the location layer, recentres on the user and calls setMark.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            // initPosition reads the user's coordinates from here, so the route apps depend on at
            // least one fix having been received.
            MyApplication.setBdLocation(location);

            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            //获取用户当前坐标
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            //改变当前地图的地址为用户中心点
            MapStatus.Builder builder = new MapStatus.Builder();
            // Each fix moves the camera to the user; the return button moves it back to the lost
            // spot.
            builder.target(point).zoom(18.0f);
            mBaiduMap.setMyLocationData(locationData);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Runs on every received fix, after the camera update is started.
            setMark();
        }
    }

    private boolean isAppInstalled(String packagename) {
        PackageInfo packageInfo;
        try {
            // Only whether an exception is thrown matters: NameNotFoundException becomes false,
            // and any returned info becomes true.
            packageInfo = mContext.getPackageManager().getPackageInfo(packagename, 1);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Treats (gd_lon, gd_lat) as a plane point: z is its distance from the origin plus a small
     * sine term, theta its angle plus a small cosine term, and the result is rebuilt from z and
     * theta and then shifted. Index 0 holds the longitude-axis value and index 1 the latitude-axis
     * value.
     */
    public double[] gaoDeToBaiDu(double gd_lon, double gd_lat) {
        double[] bd_lat_lon = new double[2];
        //定义一些常量
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double z = Math.sqrt(gd_lon * gd_lon + gd_lat * gd_lat) + 0.00002 * Math.sin(gd_lat * x_pi);
        double theta = Math.atan2(gd_lat, gd_lon) + 0.000003 * Math.cos(gd_lon * x_pi);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    /**
     * 检查是否安装了指定包名的应用
     */
    private boolean isInstallByread(String packageName) {
        // Thin wrapper, so all three launch methods share the same installed check as the menu
        // labels.
        return isAppInstalled(packageName);
    }

    /**
     * 打开百度地图
     */
    private void selectBaiDu(String sourceApp, String dname) {
        try {
            // When the app is not installed this method returns without a toast, unlike the other
            // two launchers.
            if (isInstallByread(BAI_DU_MAP)) {
                initPosition();
                // Reads indices 2 and 3, the lost spot's latitude and longitude, and passes them
                // into the URI unchanged.
                double[] gao_lon_lat = {Double.parseDouble(mPosition.get(2)), Double.parseDouble(mPosition.get(3))};
                // Intent.getIntent parses the intent: URI form; the catch around it covers both
                // parse failures and startActivity failures and shows the same toast.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + gao_lon_lat[0] + "," + gao_lon_lat[1] + "|name:" + dname +
                        "&mode=drivingreferer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("启动地图失败");
        }
    }

    /**
     * 打开高德地图
     */
    private void selectGaode(String sourceApp, String dname) {
        if (isInstallByread(AUTONAVI_MAP)) {
            initPosition();
            // Only the destination, from indices 2 and 3, is sent; sourceApp becomes the start
            // name, and the start coordinates are left out.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?" + "sid=BGVIS1&sname=" + sourceApp + "&did=BGVIS2&dlat=" + mPosition.get(2) + "&dlon=" + mPosition.get(3) + "&dname=" + dname + "&dev=0&t=1"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(AUTONAVI_MAP);
            intent.setAction(Intent.ACTION_VIEW);
            // These flags replace any flags set earlier and launch the app in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            showToast("启动地图失败");
        }
    }

    /**
     * 打开腾讯地图
     */
    private void selectTencent(String sourceApp, String dname) {
        if (isInstallByread(TENCENT_MAP)) {
            try {
                initPosition();
                // Sends both the user's position, from indices 0 and 1, and the lost spot, from
                // indices 2 and 3; the referer is the app_name string resource.
                Intent intent = Intent.parseUri("qqmap://map/routeplan?type=drive"
                        + "&from=" + sourceApp
                        + "&fromcoord=" + mPosition.get(0) + "," + mPosition.get(1)
                        + "&to=" + dname + "&tocoord=" + mPosition.get(2) + "," + mPosition.get(3)
                        + "&policy=1" + "&referer=" + mContext.getResources().getString(R.string.app_name), 0);
                mContext.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                showToast("启动地图失败");
            }
        } else {
            showToast("启动地图失败");
        }
    }

    /**
     * Must run before any launcher reads mPosition. The first two entries come from the fix saved
     * by the location listener and the last two from the Intent extras.
     */
    public void initPosition() {
        mPosition.clear();

        BDLocation bdLocation = MyApplication.getBdLocation();
        mPosition.add(String.valueOf(bdLocation.getLatitude()));
        mPosition.add(String.valueOf(bdLocation.getLongitude()));

        LatLng busLocation = getBusLocation();
        mPosition.add(String.valueOf(busLocation.latitude));
        mPosition.add(String.valueOf(busLocation.longitude));
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end, which runs after every case because no case
        // returns early.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            //定位
            case R.id.gbs_button:
                initLocation();
                break;
            case R.id.path:
                // Order matters: positions 0, 1 and 2 match the first, second and third launch
                // methods in the dialog callback, and the cancel entry comes last.
                List<String> list = new ArrayList<String>();

                if (isAppInstalled(BAI_DU_MAP)) {
                    list.add("百度地图");
                } else {
                    // The not-installed label still appears and can be chosen; the launch method
                    // then does its own installed check.
                    list.add("百度地图（未安装）");
                }

                if (isAppInstalled(AUTONAVI_MAP)) {
                    list.add("高德地图");
                } else {
                    list.add("高德地图（未安装）");
                }

                if (isAppInstalled(TENCENT_MAP)) {
                    list.add("腾讯地图");
                } else {
                    list.add("腾讯地图（未安装）");
                }

                list.add("取消");

                // The dialog reports the tapped position; 0 and 1 are handled explicitly and the
                // remaining positions fall to the final else branch.
                DialogManager.getInstance().showMapMenuDialog(mContext, list, index -> {
                    if (index == 0) {
                        selectBaiDu("我的位置", "终点");
                    } else if (index == 1) {
                        selectGaode("我的位置", "终点");
                    } else {
                        selectTencent("我的位置", "终点");
                    }
                });
                break;
            //地图返回丢失地点
            case R.id.return_bus:
                initBusCenter();
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPause() {
        // MapView needs its lifecycle forwarded; pausing the map before super.onPause keeps it in
        // step with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        mMapView.onResume();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        //退出时停止定位
        mLocationClient.stop();
        //退出时关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        //关闭地图
        mMapView.onDestroy();
        // The location listener checks this field for null, so fixes arriving after destruction
        // are ignored.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * This and the following lifecycle overrides only wrap the super calls with tracing-agent
     * hooks; the screen setup happens in the base class's initView and initEvent.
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
