/*
 * Loads the notification list in pages of 30 and feeds the results into the delegate's adapter and
 * refresh layout. On creation it wires a page wrapper whose load step calls
 * MyLogic.userNotification, hooks pull-to-refresh and pull-up to the first and next page, and
 * starts the first load. Replies come back through onSuccess and onFailure, matched by the request
 * id, which either replace the list (first page) or append to it and then close the matching
 * refresh or load-more state before telling the wrapper the load has ended.
 */
package com.zenvevel.motorfans.ui.setting.message.forum;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.MessageInfo;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.MyLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

/**
 * Describe: 帖子回复通知
 *
 */
public class PostMessageFragment extends BaseFragment<PostMessageDelegate> {

    PageWrapper pageWrapper;

    MyLogic myLogic;

    @Override
    protected Class<PostMessageDelegate> getDelegateClass() {
        return PostMessageDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        myLogic = findLogic(new MyLogic(this));
        // Uses viewDelegate.adapter directly, so the delegate must already have built its adapter
        // by this point.
        pageWrapper = new PageWrapper<>(viewDelegate.adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                // Must match the 30 used in onSuccess to decide whether more data exists, or the
                // footer will misreport the end of the list.
                return 30;
            }

            @Override
            public void load(int pageIndex, int pageSize) {
                myLogic.userNotification(pageIndex, pageSize);
            }
        });

        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // false asks the wrapper for the next page; true in onRefresh restarts from page
                // 1.
                pageWrapper.loadPage(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }
        });

        query();
    }

    void query() {
        // Shows the loading view before the first request so an empty screen is not shown while
        // waiting.
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object result, String message) {
        super.onSuccess(requestId, result, message);
        if (requestId == R.id.userNotification) {
            PageResponse<MessageInfo> pageResponse = (PageResponse<MessageInfo>) result;
            List<MessageInfo> dataSource = pageResponse.getData();
            // A page counts as successful only if it holds at least one item; fewer than 30 items
            // ends paging, so 30 items leaves load-more enabled while 12 or none disables it.
            boolean success = dataSource != null && dataSource.size() > 0;
            boolean isNoMoreData = dataSource == null || dataSource.size() < 30;
            viewDelegate.hideLoadView();
            // The first page replaces the list, or shows the empty view with a retry that reloads
            // page 1 when nothing came back.
            if (pageWrapper.isFirstPage()) {
                if (!success) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    viewDelegate.adapter.setDataSource(dataSource);
                }
                viewDelegate.smartRefreshLayout.finishRefresh(success);
                viewDelegate.smartRefreshLayout.setNoMoreData(isNoMoreData);
            } else {
                if (success) {
                    // Appending alone does not refresh the list, so the adapter is notified after
                    // the new rows are added.
                    viewDelegate.adapter.appendData(dataSource);
                    viewDelegate.adapter.notifyDataSetChanged();
                }

                // Closes the load-more state at once and marks the footer as finished when the
                // page was short.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, success, isNoMoreData);
            }

            // Reports the outcome to the wrapper last, after the UI reflects the page.
            pageWrapper.finishLoad(success);
        }
    }

    @Override
    protected void onFailure(int requestId, Object result, String responseCode, String errmsg) {
        super.onFailure(requestId, result, responseCode, errmsg);
        if (requestId == R.id.userNotification) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // On a failed refresh, rows already shown are kept; the error view with retry
                // appears only when the list is empty.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
            } else {
                viewDelegate.showToast(errmsg);
            }

            // Both states are closed because the failure handling does not track which gesture
            // started the request.
            viewDelegate.smartRefreshLayout.finishRefresh(false);
            viewDelegate.smartRefreshLayout.finishLoadMore(false);
            pageWrapper.finishLoad(false);
        }
    }
}
