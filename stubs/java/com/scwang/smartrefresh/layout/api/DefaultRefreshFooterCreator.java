package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout 1.x's DefaultRefreshFooterCreator: makes the footer of every
 * layout that has none of its own.
 */
public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
