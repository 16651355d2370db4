/*
 * Shows paged forum post results for one keyword search. The keywords, search type and time filter
 * are fixed by the arguments from newInstance. A PageWrapper drives paging: query loads the first
 * page, the load-more gesture asks for further pages, and each page request goes to
 * ForumLogic.searchPost. Results and errors come back through onSuccess and onFailure under the
 * searchPost request id. There the first page replaces the list or shows an empty or error state,
 * and later pages append. After each accepted successful page the keywords are saved to search
 * history.
 */
package com.zenvevel.motorfans.ui.home.search.result;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.api.response.SearchPostResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryTask;
import com.zenvevel.motorfans.ui.home.search.result.view.ForumResultDelegate;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import library.common.framework.task.TaskExecutor;
import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class ForumResultFragment extends BaseFragment<ForumResultDelegate> {
    /**
     * These keys must match the ones read back in onCreate.
     */
    public static ForumResultFragment newInstance(String keywords, int searchType, int searchTime) {
        ForumResultFragment fragment = new ForumResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keywords);
        bundle.putInt("searchType", searchType);
        bundle.putInt("searchTime", searchTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<ForumResultDelegate> getDelegateClass() {
        return ForumResultDelegate.class;
    }

    String keywords;

    int searchType;
    int searchTime;
    ForumLogic forumLogic;
    PageWrapper pageWrapper;

    @Override
    protected void onCreate() {
        super.onCreate();

        keywords = getArguments().getString("keywords");
        searchType = getArguments().getInt("searchType");
        searchTime = getArguments().getInt("searchTime");
        forumLogic = findLogic(new ForumLogic(this));
        // Pages are numbered from 1 with 30 posts each. The same 30 is the end-of-data threshold
        // in onSuccess, so both must change together.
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
                forumLogic.searchPost(keywords, searchType, searchTime, pageIndex, pageSize);
            }
        });
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more passes false, while the first query and every retry pass true.
                pageWrapper.loadPage(false);
            }
        });

        query();
    }

    public void query() {
        viewDelegate.showLoadView();

        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object responseBody, String rawJsonData) {
        super.onSuccess(requestId, responseBody, rawJsonData);
        if (requestId == R.id.searchPost) {
            SearchPostResponse response = (SearchPostResponse) responseBody;
            // A response for other keywords than this fragment's is dropped. Only the load view
            // and the wrapper's pending load are closed; the list stays as it is and no history is
            // saved.
            if (!response.getKeywords().equals(keywords)) {
                viewDelegate.hideLoadView();
                pageWrapper.finishLoad(false);
                return;
            }

            PageResponse<Post> postPageResponse = response.getResult();
            List<Post> posts = postPageResponse.getData();
            boolean hasData = posts != null && posts.size() > 0;
            // A page shorter than the page size marks the end. For example, 30 posts leave
            // load-more on, while 12 posts or a null list set no more data.
            boolean noMoreData = posts == null || posts.size() < 30;

            viewDelegate.hideLoadView();
            // The first page replaces the whole list and finishes the pull refresh. A later page
            // appends and finishes load-more instead.
            if (pageWrapper.isFirstPage()) {
                if (!hasData) {
                    // The empty state's tap shows the load view again and restarts from the first
                    // page.
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    viewDelegate.adapter.setDataSource(posts);
                    viewDelegate.adapter.setKeywords(keywords);
                    viewDelegate.adapter.notifyDataSetChanged();
                }

                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
                if (hasData) {
                    viewDelegate.adapter.appendData(posts);
                    viewDelegate.adapter.notifyDataSetChanged();
                }

                // An empty later page leaves the list unchanged but still ends the load-more, with
                // success set to false.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
            }
            // Runs for every page that passes the keyword check, including an empty first page,
            // and is followed by saving the keywords to history.
            pageWrapper.finishLoad(hasData);

            //搜索后记录
            TaskExecutor.getInstance().execute(SearchHistoryTask.save(this, keywords, SearchHistoryDBHelper.SearchHistoryType.ALL));
        }
    }

    @Override
    protected void onFailure(int requestId, Object responseBody, String errorCode, String errorMsg) {
        super.onFailure(requestId, responseBody, errorCode, errorMsg);

        if (requestId == R.id.searchPost) {
            viewDelegate.hideLoadView();

            // On failure, the response body's string form is taken as the keywords of the failed
            // request; a mismatch only ends the pending load.
            if (!responseBody.toString().equals(keywords)) {
                pageWrapper.finishLoad(false);
                return;
            }

            if (pageWrapper.isFirstPage()) {
                // A first-page failure shows the error state with a retry only when nothing is
                // listed yet. If posts are already on screen they stay, and this method shows no
                // error.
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
                // A failed later page keeps the loaded posts, shows the message as a toast and
                // ends the load-more as failed.
                viewDelegate.showToast(errorMsg);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            pageWrapper.finishLoad(false);
        }
    }
}
