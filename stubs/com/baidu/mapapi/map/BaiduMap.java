/* Stand-in for Baidu Map SDK (com.baidu.mapapi.map), not served (native GL renderer): a map that keeps its
 * overlays, "my location" layer and camera state, and tells its status listener when the camera moves. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Reason given to onMapStatusChangeStart when the app itself moved the camera. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus old = mapStatus;
        MapStatus wanted = update.status;
        mapStatus = new MapStatus(wanted.target != null ? wanted.target : old.target, wanted.zoom);
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(old);
            listener.onMapStatusChangeStart(old, REASON_DEVELOPER_ANIMATION);
            listener.onMapStatusChange(mapStatus);
            listener.onMapStatusChangeFinish(mapStatus);
        }
    }
}
