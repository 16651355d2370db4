/*
 * Loads the user's chat posts page by page into MyChatDelegate's list. A PageWrapper tracks the
 * page number, starting at 1 with 30 items each, and asks ChatLogic for each page. The reply
 * arrives in onSuccess or onFailure under the same request id. The first page replaces the list or
 * shows the empty or error view. Later pages are appended, and the refresh container's header and
 * footer are settled to match. finishLoad must be called on every outcome so the wrapper can move
 * on to its next load.
 */
package com.zenvevel.motorfans.ui.motor.chat.my;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.ChatLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class MyChatFragment extends BaseFragment<MyChatDelegate> {
    PageWrapper pageWrapper;
    ChatLogic chatLogic;

    @Override
    protected Class<MyChatDelegate> getDelegateClass() {
        return MyChatDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Must be set before initData, because the page loader calls it right away.
        chatLogic = findLogic(new ChatLogic(this));
        initData();
    }

    void initData() {
        pageWrapper = new PageWrapper(viewDelegate.adapter, new Page1(
        ) {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                // Must agree with the literal 30 in onSuccess, which decides whether another page
                // exists.
                return 30;
            }

            @Override
            public void load(int start, int count) {
                chatLogic.queryMyChatThreadPage(start, count);
            }
        });
        viewDelegate.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }
        });
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }
        });

        viewDelegate.showLoadView();
        // true means a first-page load, so the reply goes down the replace-or-empty branch in
        // onSuccess.
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int id, Object data, String security) {
        super.onSuccess(id, data, security);
        switch (id) {
            case R.id.queryMyChatThreadPage:{
                PageResponse<Chat> pageData = (PageResponse<Chat>) data;
                List<Chat> list = pageData.getData();
                boolean hasData = list != null && list.size() > 0;
                // A full page is read as meaning more may follow. With 30 items, loading more
                // stays enabled; with 12, the footer shows no more data. An exactly full last page
                // costs one extra, empty request.
                boolean hasNext = list != null && list.size() >= 30;

                viewDelegate.hideLoadView();
                // Read before finishLoad below, since the wrapper is told the outcome only after
                // the view is updated.
                if (pageWrapper.isFirstPage()) {
                    // An empty first page shows the empty view with a retry that restarts from
                    // page one, and the list is left as it was.
                    if (!hasData) {
                        viewDelegate.showLoadEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDelegate.showLoadView();
                                pageWrapper.loadPage(true);
                            }
                        });
                    } else {
                        viewDelegate.adapter.setDataSource(list);
                    }
                    viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                    viewDelegate.smartRefreshLayout.setNoMoreData(!hasNext);
                } else {
                    // An empty later page appends nothing but still closes the footer and marks
                    // the list as having no more data.
                    if (hasData) {
                        viewDelegate.adapter.appendData(list);
                        viewDelegate.adapter.notifyDataSetChanged();
                    }
                    // Finishes at once, with success set to hasData and no-more-data set to
                    // !hasNext.
                    viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, !hasNext);
                }
                pageWrapper.finishLoad(hasData);
            }
            break;
        }
    }

    @Override
    protected void onFailure(int id, Object data, String position, String error) {
        super.onFailure(id, data, position, error);
        switch (id) {
            case R.id.queryMyChatThreadPage: {
                viewDelegate.hideLoadView();
                if (pageWrapper.isFirstPage()) {
                    // The full error view is shown only when nothing is listed yet; otherwise
                    // existing rows stay and only the header is closed.
                    if (viewDelegate.adapter.getItemCount() == 0) {
                        viewDelegate.showLoadError(error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDelegate.showLoadView();
                                pageWrapper.loadPage(true);
                            }
                        });
                    }
                    viewDelegate.smartRefreshLayout.finishRefresh(false);
                } else {
                    // A failed later page keeps the list and reports the error as a toast.
                    viewDelegate.showToast(error);
                }
                // Run on both branches so a pending load-more footer never stays spinning.
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
                pageWrapper.finishLoad(false);
            }
            break;
        }
    }
}
