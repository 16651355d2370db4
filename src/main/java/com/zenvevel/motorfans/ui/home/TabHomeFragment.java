/*
 * Wires a PageWrapper to ForumLogic so each page request goes out as queryAppHomePage, and starts
 * the first load as soon as the fragment is created. Every response comes back through onSuccess
 * or onFailure, keyed by request id. A first page replaces the banners and the list, later pages
 * are appended, and a refresh result is put in front of what is listed. The message dot is redrawn
 * when the tab is shown and on login, new message or logout notices.
 */
package com.zenvevel.motorfans.ui.home;

import android.os.Message;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.api.response.HomeResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

/**
 * Home tab: banners and the hot post feed from forum/v2/queryAppHomePage, 30 posts per page. Pull
 * to refresh asks forum/refreshAppHomePage for newly recommended posts, which go on top of the
 * list with a "N recommended" tip.
 */
public class TabHomeFragment extends BaseFragment<TabHomeDelegate> {

    /**
     * Sends both home requests; their results reach onSuccess and onFailure by request id.
     */
    ForumLogic forumLogic;
    PageWrapper pageWrapper;
    /**
     * Set by the first successful page. Until then a refresh reloads the first page and a failure
     * shows the error page.
     */
    HomeResponse homeResponse;

    @Override
    protected Class<TabHomeDelegate> getDelegateClass() {
        return TabHomeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        forumLogic = findLogic(new ForumLogic(this));
        // PageWrapper tracks the page being loaded, so isFirstPage in the callbacks tells whether
        // a response belongs to page one; each queryAppHomePage result, good or bad, ends with
        // finishLoad.
        pageWrapper = new PageWrapper<Post>(viewDelegate.adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                // Page numbers start at 1, so the first request asks for page 1.
                return 1;
            }

            @Override
            protected int getPageSize() {
                // Must stay equal to the 30 in onSuccess, which detects the last page.
                return 30;
            }

            @Override
            public void load(int pageIndex, int pageSize) {
                forumLogic.queryAppHomePage(pageIndex, pageSize);
            }
        });
        viewDelegate.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a first page there is nothing to put new posts in front of, so the
                // refresh loads page one again.
                if (homeResponse == null) {
                    pageWrapper.loadPage(true);
                } else {
                    forumLogic.refreshAppHomePage();
                }
            }
        });
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }
        });
        query();
    }

    void query() {
        // The load view is hidden by either outcome of queryAppHomePage.
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The dot is redrawn each time the tab is shown, not only on notifications.
        viewDelegate.refreshMessageDot();
    }

    @Override
    protected void onResponse(Message msg) {
        if (msg.what == R.id.notify_login || msg.what == R.id.notify_newMessage) {
            viewDelegate.refreshMessageDot();
        } else if (msg.what == R.id.notify_logout) {
            // refreshMessageDot leaves the dot alone without a user, so it is cleared here.
            viewDelegate.vMsgRedDot.setVisibility(View.GONE);
        } else {
            super.onResponse(msg);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryAppHomePage) {
            HomeResponse home = (HomeResponse) response;
            PageResponse<Post> hotThreads = home.getHotThreads();
            List<Post> posts = hotThreads == null ? null : hotThreads.getData();
            boolean hasData = posts != null && posts.size() > 0;
            // A full page of 30 means more may follow; 12 posts or none mark the last page.
            boolean noMoreData = posts == null || posts.size() < 30;
            viewDelegate.hideLoadView();
            // Banners are only replaced when the list is non-empty, so an empty banner list leaves
            // the earlier ones showing.
            if (pageWrapper.isFirstPage()) {
                homeResponse = home;
                List<Banner> banners = home.getBanners();
                if (banners != null && banners.size() > 0) {
                    viewDelegate.initBanner(banners);
                }
                if (hasData) {
                    viewDelegate.adapter.setDataSource(posts);
                } else {
                    // An empty first page still replaces the list, so old posts are cleared.
                    viewDelegate.adapter.setDataSource(new ArrayList<Post>());
                }
                viewDelegate.smartRefreshLayout.finishRefresh(true);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
                if (hasData) {
                    viewDelegate.adapter.appendData(posts);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // Ends the load-more with no delay, marks it successful only when posts came, and
                // sets the no-more-data flag.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
            }
            pageWrapper.finishLoad(hasData);
        } else if (requestId == R.id.refreshAppHomePage) {
            // The refresh result is cast straight to a list of posts without a check.
            List<Post> newPosts = (List<Post>) response;
            int count = newPosts == null ? 0 : newPosts.size();
            if (count > 0) {
                // New posts go on top; what was listed stays below them.
                List<Post> merged = new ArrayList<>(newPosts);
                List<Post> old = viewDelegate.adapter.getDataSource();
                if (old != null) {
                    merged.addAll(old);
                }
                viewDelegate.adapter.setDataSource(merged);
                viewDelegate.adapter.notifyDataSetChanged();
                viewDelegate.showRecommend(count);
            } else {
                // With no new posts the tip is hidden.
                viewDelegate.hideRecommend();
            }
            viewDelegate.smartRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.queryAppHomePage) {
            viewDelegate.hideLoadView();
            // A failed first page with nothing loaded yet shows the error page, whose retry calls
            // query; if data is already shown, only a toast appears and the list stays.
            if (pageWrapper.isFirstPage()) {
                viewDelegate.smartRefreshLayout.finishRefresh(false);
                if (homeResponse == null) {
                    viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            query();
                        }
                    });
                } else {
                    viewDelegate.showToast(errmsg);
                }
            } else {
                viewDelegate.showToast(errmsg);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            // The pager is told the load failed whether it was page one or a later page.
            pageWrapper.finishLoad(false);
        } else if (requestId == R.id.refreshAppHomePage) {
            // A failed refresh leaves the list as it was.
            viewDelegate.smartRefreshLayout.finishRefresh(false);
            viewDelegate.showToast(errmsg);
        }
    }
}
