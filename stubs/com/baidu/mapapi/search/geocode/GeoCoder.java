/* Stand-in for Baidu Map search SDK (com.baidu.mapapi.search.geocode), not served (Baidu's search service):
 * reverse geocoding answers, on the main thread, with the configured place (ConfiguredPlace) and its address. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.ConfiguredPosition;
import com.baidu.mapapi.search.core.ConfiguredPlace;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        // Unlike Baidu's search service, which looks up the address at the given point, this stub
        // ignores the coordinates and always answers with the configured province, district and
        // place.
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = ConfiguredPosition.province();
        detail.district = ConfiguredPosition.district();
        List<PoiInfo> pois = new ArrayList<>();
        if (option.pageNum == 0 && option.pageSize > 0) {
            pois.add(ConfiguredPlace.poi(false));
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(pois, detail);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
