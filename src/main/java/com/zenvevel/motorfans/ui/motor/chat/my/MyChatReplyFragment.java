/*
 * Shows a paged list of chat posts fetched through ChatLogic.queryMyChatPostPage, with
 * pull-to-refresh and load-more. onCreate gets the logic object and then builds a PageWrapper
 * whose Page1 asks for pages of 30 items, starting at page 1. Refresh and load-more both go
 * through that wrapper. Results come back asynchronously in onSuccess and onFailure, matched by
 * R.id.queryMyChatPostPage. They replace or extend the adapter's data, close the refresh layout's
 * pending state, and report the outcome to the wrapper through finishLoad.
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

public class MyChatReplyFragment extends BaseFragment<MyChatReplyDelegate> {

    /**
     * Must be set before initData runs, because the wrapper's load callback calls it straight away
     * for the first page.
     */
    ChatLogic chatLogic;

    @Override
    protected Class<MyChatReplyDelegate> getDelegateClass() {
        return MyChatReplyDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        chatLogic = findLogic(new ChatLogic(this));
        initData();
    }

    /**
     * The response callbacks use isFirstPage on this wrapper to tell whether a result belongs to a
     * refresh or to a load-more.
     */
    PageWrapper pageWrapper;

    void initData() {
        pageWrapper = new PageWrapper(viewDelegate.adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                // Must match the 30 in onSuccess's hasMore check; if only one changes, a full page
                // may be read as the last page, or a short page may not end paging.
                return 30;
            }

            @Override
            public void load(int page, int size) {
                chatLogic.queryMyChatPostPage(page, size);
            }
        });
        viewDelegate.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh passes true and load-more passes false; the response handlers then
                // branch on isFirstPage rather than on which gesture started the request.
                pageWrapper.loadPage(true);
            }
        });
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }
        });
        // The loading view stays up until the first response arrives, where either callback hides
        // it.
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object obj, String url) {
        super.onSuccess(requestId, obj, url);
        if (requestId == R.id.queryMyChatPostPage) {
            PageResponse<Chat> response = (PageResponse) obj;
            List<Chat> list = response.getData();
            boolean hasMore = true;
            // An empty page counts as unsuccessful, so an empty first page shows the empty view
            // rather than an empty list.
            boolean isSuccess = list != null && list.size() > 0;

            // A short page ends paging; for example, 30 items leaves load-more enabled, while 12
            // items sets no-more-data.
            if (list == null || list.size() < 30) {
                hasMore = false;
            }

            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                if (!isSuccess) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    // On the first page the data is replaced, so a refresh discards previously
                    // appended pages.
                    viewDelegate.adapter.setDataSource(list);
                }
                viewDelegate.smartRefreshLayout.finishRefresh(isSuccess);
                viewDelegate.smartRefreshLayout.setNoMoreData(!hasMore);
            } else {
                if (isSuccess) {
                    viewDelegate.adapter.appendData(list);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // Closes load-more with no delay and sets the no-more-data flag in the same call.
                viewDelegate.smartRefreshLayout.finishLoadMore(0,isSuccess, !hasMore);
            }
            // Runs on every path of a successful response, so the wrapper learns the result
            // whether or not the page had items.
            pageWrapper.finishLoad(isSuccess);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String url, String errMsg) {
        super.onFailure(requestId, response, url, errMsg);
        if (requestId == R.id.queryMyChatPostPage) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // The error view appears only when nothing is shown yet; a failed refresh over an
                // existing list keeps the list.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            } else {
                viewDelegate.showToast(errMsg);
            }
            // Called on both branches, so a failed first-page request also clears any load-more
            // state.
            viewDelegate.smartRefreshLayout.finishLoadMore(false);
            pageWrapper.finishLoad(false);
        }
    }
}
