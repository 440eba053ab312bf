/* Stand-in for Baidu Map search SDK (com.baidu.mapapi.search.poi), not served: a result kind this app never asks for. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
