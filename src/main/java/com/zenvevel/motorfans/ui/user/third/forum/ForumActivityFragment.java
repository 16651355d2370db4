/*
 * Loads pages of one user's posts and replies into ForumActivityDelegate's list, for the uid
 * passed to newInstance. initData wraps the delegate's adapter in a PageWrapper that starts at
 * page 1 with 30 items per page and sends each request through accountLogic.thirdUserHome. Results
 * come back in onSuccess and onFailure, matched by R.id.thirdUserHome. The first page replaces the
 * list or shows an empty or error view with a retry, while later pages append or show a toast.
 * Both paths finish the refresh layout and then report to pageWrapper.finishLoad.
 */
package com.zenvevel.motorfans.ui.user.third.forum;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

/**
 * 论坛信息Fragment
 */
public class ForumActivityFragment extends BaseFragment<ForumActivityDelegate> {

    AccountLogic accountLogic;
    PageWrapper pageWrapper;

    String uid;

    /**
     * The uid is stored under "uid", the key onCreate reads back, so the fragment must be built
     * here or getArguments() is null in onCreate.
     */
    public static ForumActivityFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        ForumActivityFragment fragment = new ForumActivityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<ForumActivityDelegate> getDelegateClass() {
        return ForumActivityDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        uid = getArguments().getString("uid");

        initData();
    }

    void initData() {
        // The load callback forwards the page index and size unchanged, so the request asks for 30
        // items starting from page 1.
        pageWrapper = new PageWrapper<>(viewDelegate.adapter, new Page1() {
            @Override protected int getStartPageIndex() {
                return 1;
            }

            @Override protected int getPageSize() {
                return 30;
            }

            @Override public void load(int pageIndex, int pageSize) {
                accountLogic.thirdUserHome(uid, pageIndex, pageSize);
            }
        });
        // A pull-up loads the next page (false), and a refresh reloads from the first page (true).
        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }

            @Override public void onRefresh(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }
        });
        // The loading view shown here is hidden again in both onSuccess and onFailure.
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object result, String resultMsg) {
        super.onSuccess(requestId, result, resultMsg);
        if (requestId == R.id.thirdUserHome) {
            UserInfo data = (UserInfo) result;
            // The list may be null; both flags below count null as no data.
            List<Post> posts = data.getPosts().getData();
            boolean hasData = posts != null && posts.size() > 0;
            // This threshold must match getPageSize: 30 posts means more may exist, while 12 marks
            // the last page.
            boolean noMore = posts == null || posts.size() < 30;

            viewDelegate.hideLoadView();
            // Tells a first-page load (initial, refresh or retry) apart from a load-more page.
            if (pageWrapper.isFirstPage()) {
                if (!hasData) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    // Replaces any earlier list, so a refresh does not duplicate rows.
                    viewDelegate.adapter.setDataSource(posts);
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMore);
            } else {
                if (hasData) {
                    viewDelegate.adapter.appendData(posts);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // A zero delay closes the footer at once, and noMore stops further load-more
                // pulls.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMore);
            }
            // Called after both isFirstPage branches, so the checks above still see the page that
            // was just requested.
            pageWrapper.finishLoad(hasData);
        }
    }

    @Override
    protected void onFailure(int requestId, Object result, String resultCode, String resultMsg) {
        super.onFailure(requestId, result, resultCode, resultMsg);
        if (requestId == R.id.thirdUserHome) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                viewDelegate.smartRefreshLayout.finishRefresh(false);
                // The error view appears only when nothing is listed; otherwise the existing rows
                // stay and only the refresh ends.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(resultMsg, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
            } else {
                viewDelegate.showToast(resultMsg);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            // 此处要调用isSuccess参数为false的方法
            pageWrapper.finishLoad(false);
        }
    }
}
