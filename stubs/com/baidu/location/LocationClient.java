/* Stand-in for Baidu LBS location SDK (com.baidu.location), not served (native, needs the device's radios):
 * delivers the position configured by system properties (see ConfiguredPosition) to the registered listeners,
 * on the main thread, once per start() and per requestLocation() while started. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        locate();
    }

    public void requestLocation() {
        if (started) {
            locate();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void locate() {
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
                    ConfiguredPosition.latitude(), ConfiguredPosition.longitude(), 30f, 0f,
                    ConfiguredPosition.city(), ConfiguredPosition.adCode(), ConfiguredPosition.address());
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
