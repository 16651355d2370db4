package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator: makes the header of every
 * layout that has none of its own.
 */
public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
