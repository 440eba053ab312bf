/* Stand-in for Baidu Map search SDK (com.baidu.mapapi.search), not served: the one place the searches know,
 * at the position configured for the location stand-in (com.baidu.location.ConfiguredPosition).
 * Stand-in only, not part of Baidu's API. */
package com.baidu.mapapi.search.core;

import com.baidu.location.ConfiguredPosition;
import com.baidu.mapapi.model.LatLng;

public final class ConfiguredPlace {

    private ConfiguredPlace() {
    }

    /** The place; without withRegion its province and area are left empty, as reverse geocoding gives them
     *  (they come in the result's address detail). */
    public static PoiInfo poi(boolean withRegion) {
        PoiInfo poi = new PoiInfo();
        poi.name = ConfiguredPosition.placeName();
        poi.address = ConfiguredPosition.address();
        poi.city = ConfiguredPosition.city();
        poi.location = new LatLng(ConfiguredPosition.latitude(), ConfiguredPosition.longitude());
        if (withRegion) {
            poi.province = ConfiguredPosition.province();
            poi.area = ConfiguredPosition.district();
        }
        return poi;
    }

    /** Whether the place matches a search keyword (by name, address, city or district). */
    public static boolean matches(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase();
        return ConfiguredPosition.placeName().toLowerCase().contains(k)
                || ConfiguredPosition.address().toLowerCase().contains(k)
                || ConfiguredPosition.city().toLowerCase().contains(k)
                || ConfiguredPosition.district().toLowerCase().contains(k);
    }
}
