/* Stand-in for Baidu Map search SDK (com.baidu.mapapi.search.geocode), not served: a geocoding result. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
