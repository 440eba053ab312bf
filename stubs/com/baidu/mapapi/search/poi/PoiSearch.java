/* Stand-in for Baidu Map search SDK (com.baidu.mapapi.search.poi), not served (Baidu's search service):
 * a nearby search finds the configured place (ConfiguredPlace) when it lies within the radius and its name,
 * address, city or district contains the keyword; answers come on the main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.ConfiguredPlace;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        PoiInfo place = ConfiguredPlace.poi(true);
        boolean inRange = option.radius < 0 || DistanceUtil.getDistance(option.location, place.location) <= option.radius;
        List<PoiInfo> found = new ArrayList<>();
        if (option.pageNum == 0 && option.pageCapacity > 0 && inRange && ConfiguredPlace.matches(option.keyword)) {
            found.add(place);
        }
        PoiResult result = new PoiResult(found.isEmpty() ? null : found);
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
