/*
 * Shows the user's posts as a paged list, fetched with queryMyPostPage in pages of 30 starting at
 * page 1. A PageWrapper tracks the paging: pull-to-refresh reloads from the first page and
 * load-more asks for more. The response handlers use isFirstPage to decide between replacing and
 * appending data, and each handler ends by reporting the outcome to the wrapper through
 * finishLoad.
 */
package com.zenvevel.motorfans.ui.user.my.fragment;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.MyLogic;
import com.zenvevel.motorfans.ui.user.my.view.MyReplyDelegate;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

/**
 * 功能：我的回复
 */

public class MyReplyFragment extends BaseFragment<MyReplyDelegate> {

    MyLogic myLogic;

    PageWrapper pageWrapper;

    @Override
    protected Class<MyReplyDelegate> getDelegateClass() {
        return MyReplyDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        myLogic = findLogic(new MyLogic(this));
        initData();
    }

    void initData() {
        // The page source maps the wrapper's page and size onto the request. Its size of 30 must
        // match the literal 30 used for the last-page test in onSuccess.
        pageWrapper = new PageWrapper(viewDelegate.adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                return 30;
            }

            @Override
            public void load(int page, int pageSize) {
                myLogic.queryMyPostPage(page, pageSize);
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
        // Only the first load shows the full-screen loading view, while later refreshes rely on
        // the refresh layout's own indicator.
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryMyPostPage) {
            PageResponse<Post> result = (PageResponse<Post>) response;
            List<Post> list = result.getData();
            boolean hasData = list != null && list.size() > 0 ? true : false;
            // Fewer than 30 items marks the last page. For example, 12 items gives noMoreData true
            // and stops load-more, while exactly 30 leaves it enabled even if the next page turns
            // out empty.
            boolean noMoreData = list != null && list.size() >= 30 ?
                    false : true;
            viewDelegate.hideLoadView();
            // A first-page result replaces the adapter contents, and an empty first page shows an
            // empty view whose retry restarts from page 1.
            if (pageWrapper.isFirstPage()) {
                if (!hasData) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    viewDelegate.adapter.setDataSource(list);
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
                // Later pages are appended only when non-empty, and both flags are passed to
                // finishLoadMore.
                if (hasData) {
                    viewDelegate.adapter.appendData(list);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
            }
            pageWrapper.finishLoad(hasData);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.queryMyPostPage) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // The error view only replaces an empty list. If a refresh fails while older items
                // are shown, those items stay visible.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            } else {
                viewDelegate.showToast(errmsg);
            }
            // Both the refresh and load-more indicators are finished on every failure, whichever
            // one was running.
            viewDelegate.smartRefreshLayout.finishLoadMore(false);
            pageWrapper.finishLoad(false);
        }
    }
}
