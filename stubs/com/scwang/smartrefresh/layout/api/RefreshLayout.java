/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served: what listeners may call on the layout that fired them. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running refresh. */
    RefreshLayout finishRefresh();

    /** Ends the running load-more. */
    RefreshLayout finishLoadMore();
}
