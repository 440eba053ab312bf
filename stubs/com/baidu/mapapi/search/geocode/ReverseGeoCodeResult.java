/* Stand-in for Baidu Map search SDK (com.baidu.mapapi.search.geocode), not served: a reverse geocoding result. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Only province and district are kept here, while Baidu's AddressComponent also carries city,
     * street and more.
     */
    public static class AddressComponent {
        public String province;
        public String district;
    }

    private final List<PoiInfo> poiList;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(List<PoiInfo> poiList, AddressComponent addressDetail) {
        this.poiList = poiList;
        this.addressDetail = addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
