/*
 * Lists users who match one keyword search, page by page. A PageWrapper calls
 * ForumLogic.searchUser for each page; query starts from the first page and the load-more gesture
 * fetches further ones. onSuccess and onFailure act only on the searchUser request id. The first
 * page sets the list or shows an empty or error state, and later pages add to it. Once a matching
 * page arrives, the keywords are stored in search history.
 */
package com.zenvevel.motorfans.ui.home.search.result;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.SearchUserResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryTask;
import com.zenvevel.motorfans.ui.home.search.result.view.UserResultDelegate;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import library.common.framework.task.TaskExecutor;
import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class UserResultFragment extends BaseFragment<UserResultDelegate> {
    /**
     * Only the keywords are passed, and onCreate reads them back under the same key.
     */
    public static UserResultFragment newInstance(String keywords) {
        UserResultFragment fragment = new UserResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keywords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<UserResultDelegate> getDelegateClass() {
        return UserResultDelegate.class;
    }

    String keywords;

    ForumLogic forumLogic;
    PageWrapper pageWrapper;

    @Override
    protected void onCreate() {
        super.onCreate();

        keywords = getArguments().getString("keywords");
        forumLogic = findLogic(new ForumLogic(this));
        // Page numbering starts at 1 and each page asks for 30 users. onSuccess compares against
        // the same size to decide whether more pages exist.
        pageWrapper = new PageWrapper<>(viewDelegate.adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                return 30;
            }

            @Override
            public void load(int pageIndex, int pageSize) {
                forumLogic.searchUser(keywords, pageIndex, pageSize);
            }
        });
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }
        });

        // The first page is requested as soon as the fragment is created, so nothing else needs to
        // start it.
        query();

    }

    public void query() {
        viewDelegate.showLoadView();

        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object responseBody, String rawJsonData) {
        super.onSuccess(requestId, responseBody, rawJsonData);
        if (requestId == R.id.searchUser) {
            SearchUserResponse response = (SearchUserResponse) responseBody;

            // A result for different keywords closes the loading state and the wrapper's load
            // without touching the list or the history.
            if (!response.getKeywords().equals(keywords)) {
                viewDelegate.hideLoadView();
                pageWrapper.finishLoad(false);
                return;
            }

            PageResponse<UserInfo> postPageResponse = response.getResult();
            List<UserInfo> userInfos = postPageResponse.getData();
            boolean hasData = userInfos != null && userInfos.size() > 0;
            // For example, 30 users returned keeps load-more enabled, while 7 users or a null list
            // means the last page has been reached.
            boolean noMoreData = userInfos == null || userInfos.size() < 30;

            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // An empty first page shows the empty state; its tap shows the load view and
                // restarts from page 1.
                if (!hasData) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    // Replaces earlier users rather than appending, so a reload from page 1 does
                    // not keep old rows.
                    viewDelegate.adapter.setDataSource(userInfos);
                    viewDelegate.adapter.setKeywords(keywords);
                    viewDelegate.adapter.notifyDataSetChanged();
                }

                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
                if (hasData) {
                    viewDelegate.adapter.appendData(userInfos);
                    viewDelegate.adapter.notifyDataSetChanged();
                }

                // The delay of 0 ends the load-more at once. hasData and noMoreData tell the
                // layout whether the load succeeded and whether to stop offering more.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
            }
            // Tells the wrapper the request is done and whether rows arrived; the history save
            // follows for every accepted page.
            pageWrapper.finishLoad(hasData);

            //搜索后记录
            TaskExecutor.getInstance().execute(SearchHistoryTask.save(this, keywords, SearchHistoryDBHelper.SearchHistoryType.ALL));

        }
    }

    @Override
    protected void onFailure(int requestId, Object responseBody, String errorCode, String errorMsg) {
        super.onFailure(requestId, responseBody, errorCode, errorMsg);

        if (requestId == R.id.searchUser) {
            viewDelegate.hideLoadView();

            // The failure body's string form is compared with the keywords to tell whether the
            // error belongs to this search.
            if (!responseBody.toString().equals(keywords)) {
                pageWrapper.finishLoad(false);
                return;
            }

            if (pageWrapper.isFirstPage()) {
                // If users are already listed, a first-page failure leaves them in place; only an
                // empty list switches to the error state with a retry.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errorMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
            } else {
                // A failure on a later page shows a toast, so the users already loaded stay
                // visible.
                viewDelegate.showToast(errorMsg);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            pageWrapper.finishLoad(false);
        }
    }
}
