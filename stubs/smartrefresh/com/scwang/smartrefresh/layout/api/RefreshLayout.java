// Replacement of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout) for this app: what the listeners get to end a refresh or load.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    /** success is accepted; both outcomes end the refresh the same way. */
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();
}
