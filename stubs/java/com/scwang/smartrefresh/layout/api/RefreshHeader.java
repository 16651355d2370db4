package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader: a view shown above the content while a
 * refresh runs. The layout tells it when a refresh starts and ends.
 */
public interface RefreshHeader {

    void setRefreshing(boolean refreshing);
}
