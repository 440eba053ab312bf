/* Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh.layout.constant), not served: the states the stand-in layout is in. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only three states here; the real enum also has pull, release and finish states.
     */
    None, Refreshing, Loading
}
