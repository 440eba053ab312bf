/*
 * Wraps a Baidu MapView so its built-in zoom and scale controls are hidden, and centers the map on
 * the device's current position. location() sets up a LocationClient once, guarded by a flag, and
 * then starts it. The inner listener shows each fix on the map's location layer and animates the
 * camera to it at zoom 16. It then stops the client, so each start() gives one centering. Last, it
 * passes the fix to the optional LocationListener and stores it on MyApplication.
 */
package com.mivalio.app.utils.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.mivalio.app.application.MyApplication;

public class MapManager {

    private BaiduMap mBaiDuMap;
    private MapView mMapView;
    private Context mContext;
    private MyLocationData mLocData;
    private LocationClient mLocClient;
    /**
     * Set to true after the first setup. Later location() calls then reuse the same client and its
     * one registered listener instead of building another.
     */
    private boolean mLocationIsInfo = false;


    public MapManager(Context context, MapView mMapView) {
        this.mContext = context;
        this.mMapView = mMapView;
        mBaiDuMap = this.mMapView.getMap();
        // The child at index 1 is hidden only if it is an ImageView or a ZoomControls. A missing
        // child or any other kind of view is left as it is.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
    }

    //实例BaiduMap
    public BaiduMap getBaiDuMap() {
        return mBaiDuMap;
    }

    //定位
    public void location() {
        // Only the first call builds and configures the client. Later calls skip straight to
        // start(), which restarts the client that the listener stopped, with the same options.
        if (!mLocationIsInfo) {
            //开启定位图层
            mBaiDuMap.setMyLocationEnabled(true);
            //LocationClient类必须在主线程中声明
            mLocClient = new LocationClient(mContext);
            //注册监听函数
            mLocClient.registerLocationListener(new MyLocationListener());
            //配置定位SDK参数
            LocationClientOption option = new LocationClientOption();
            //打开gps
            option.setOpenGps(true);
            //设置坐标类型
            option.setCoorType("bd09ll");
            //设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            //已经进行了配置
            mLocationIsInfo = true;
        }
        //开始定位
        mLocClient.start();
    }

    //定位监听类
    public class MyLocationListener implements BDLocationListener {
        //定位回调
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //MapView销毁后不再处理新接收的位置
            if (bdLocation == null || mMapView == null) {
                return;
            }

            // Direction is fixed at 0, so the location marker never shows a heading. Accuracy
            // comes from the fix's radius.
            mLocData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0f)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();

            //定位图层显示方法
            mBaiDuMap.setMyLocationData(mLocData);

            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(16.0f);
            mBaiDuMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            //定位一次后就停止
            mLocClient.stop();

            // Runs after the camera move and after stopping the client. When no listener is set,
            // only the application-wide copy below is updated.
            if (mLocationListener != null) {
                mLocationListener.onLocation(bdLocation);
            }
            MyApplication.setBdLocation(bdLocation);
        }
    }

    /**
     * Optional callback, read on each fix. It can be replaced or cleared with null through
     * setLocationListener at any time.
     */
    private LocationListener mLocationListener;

    public interface LocationListener {
        void onLocation(BDLocation bdLocation);
    }

    public void setLocationListener(LocationListener locationListener) {
        this.mLocationListener = locationListener;
    }

}
