package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the type the refresh and load-more
 * listeners receive. The app only passes it around.
 */
public interface RefreshLayout {
}
