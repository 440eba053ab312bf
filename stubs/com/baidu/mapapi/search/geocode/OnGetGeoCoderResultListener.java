/* Stand-in for Baidu Map search SDK (com.baidu.mapapi.search.geocode), not served: receives geocoder results. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
