/*
 * Loads one category's goods page by page into GoodsListDelegate. A PageWrapper backed by a Page1
 * asks GoodsLogic for pages of 30 starting at index 1. The first load in onCreate and pull to
 * refresh pass true, and load more passes false. Results arrive in onSuccess and onFailure,
 * filtered by the goodsList request id. For the first page, data replaces the adapter contents or
 * an empty or error view is shown, later pages are appended, and each path ends the matching
 * refresh or load-more animation and then calls finishLoad.
 */
package com.zenvevel.motorfans.ui.market.goods;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.GoodsLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class GoodsListFragment extends BaseFragment<GoodsListDelegate> {

    /**
     * The category id travels in the arguments bundle, so it survives fragment recreation, and
     * onCreate reads it back under the same key.
     */
    public static GoodsListFragment newInstance(String categoryId) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<GoodsListDelegate> getDelegateClass() {
        return GoodsListDelegate.class;
    }

    PageWrapper pageWrapper;
    GoodsLogic goodsLogic;

    @Override
    protected void onCreate() {
        super.onCreate();
        goodsLogic = findLogic(new GoodsLogic(this));
        String categoryId = getArguments().getString("categoryId");
        // The listener reads pageWrapper only when it fires, which is why it can be registered
        // before pageWrapper is assigned below.
        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageWrapper.loadPage(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageWrapper.loadPage(true);
            }
        });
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
                goodsLogic.goodsList(pageIndex, pageSize, categoryId);
            }
        });
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.goodsList) {
            PageResponse<Goods> dataResponse = (PageResponse<Goods>) response;
            List<Goods> list = dataResponse.getData();
            boolean hasData = list != null && list.size() > 0;
            // A page shorter than 30 items, the page size set above, marks the end. If the last
            // real page holds exactly 30 items, for example 60 in total, page 3 is requested and
            // comes back empty before noMoreData becomes true.
            boolean noMoreData = list == null || list.size() < 30;
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                if (!hasData) {
                    // The retry shows the loading view again and reloads from the first page, as a
                    // refresh does.
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    viewDelegate.adapter.setDataSource(list);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
                if (hasData) {
                    viewDelegate.adapter.appendData(list);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // A single call with zero delay ends the load-more animation and reports both
                // success and whether the list has ended.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
            }
            // Both branches end with finishLoad, passing whether any items arrived.
            pageWrapper.finishLoad(hasData);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String errCode, String errMsg) {
        super.onFailure(requestId, response, errCode, errMsg);
        if (requestId == R.id.goodsList) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // The error view is shown only when the list is still empty, so a failed refresh
                // over existing items just stops the refresh and keeps those items.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            } else {
                // A failed later page keeps the items already shown and reports the message as a
                // toast.
                viewDelegate.showToast(errMsg);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            pageWrapper.finishLoad(false);
        }
    }
}
