/* Stand-in for Baidu Map search SDK (com.baidu.mapapi.search), not served: base of all search results. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
