package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter: a view shown below the content while a
 * load-more runs, or once there is no more data.
 */
public interface RefreshFooter {

    void setLoading(boolean loading);

    void setNoMoreData(boolean noMoreData);
}
