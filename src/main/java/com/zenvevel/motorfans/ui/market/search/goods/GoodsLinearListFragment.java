/*
 * Shows a paged goods list in one of three modes, chosen by from: favourites, a search given at
 * creation, or a search started later by the market search screen. A PageWrapper sits between the
 * refresh layout and GoodsLogic. Pull and load-more call loadPage, which leads to load, which
 * picks the request by from. onSuccess and onFailure then fill the adapter, close the refresh or
 * load-more state and call finishLoad. Successful searches are also saved to search history on a
 * background task.
 */
package com.zenvevel.motorfans.ui.market.search.goods;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.GoodsLogic;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.task.TaskExecutor;
import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class GoodsLinearListFragment extends BaseFragment<GoodsLinearListDelegate> {
    GoodsLogic goodsLogic;
    PageWrapper pageWrapper;
    int from;// 1 我的收藏，2 全局搜索 3 市场搜索
    String keywords;

    /**
     * The favourites list loads at creation and has no keywords.
     */
    public static GoodsLinearListFragment newFavorite() {
        GoodsLinearListFragment fragment = new GoodsLinearListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A search with fixed keywords also loads at creation, and its history is saved as the ALL
     * type.
     */
    public static GoodsLinearListFragment newInstanceWithKeyword(String keywords) {
        GoodsLinearListFragment fragment = new GoodsLinearListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 2);
        bundle.putString("keywords", keywords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<GoodsLinearListDelegate> getDelegateClass() {
        return GoodsLinearListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        goodsLogic = findLogic(new GoodsLogic(this));

        // Without arguments, from stays 0, so nothing loads at creation and load sends no request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt("from", 0);
            keywords = bundle.getString("keywords");
        }

        // The listener is set before pageWrapper exists. It reads pageWrapper only when a gesture
        // fires, and by then the field is set.
        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }
        });

        // Pages start at 1 and hold 30 items. The 30 is repeated in onSuccess to judge whether
        // more pages follow.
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
            public void load(int pageIndex, int pageSize) {
                // Modes 2 and 3 send the same keyword search. The mode only decides which history
                // type is saved afterwards.
                if (from == 2 || from == 3) {
                    goodsLogic.goodsSearch(pageIndex, pageSize, keywords);
                } else if (from == 1) {
                    goodsLogic.queryMyFocusGoods(pageIndex, pageSize);
                }
            }
        });

        // Mode 3 does not load here; it waits for searchWithKeyword with the user's text.
        if (from == 1 || from == 2) {
            viewDelegate.showLoadView();
            pageWrapper.loadPage(true);
        }
    }

    /**
     * Switches the fragment into mode 3 and restarts from the first page. The new keywords replace
     * the previous results, and history is saved as MARKET.
     */
    public void searchWithKeyword(String keywords) {
        from = 3;
        this.keywords = keywords;
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int tag, Object obj, String msg) {
        super.onSuccess(tag, obj, msg);

        if (tag == R.id.goodsSearch || tag == R.id.queryMyFocusGoods) {
            List<Goods> goodsList = ((PageResponse<Goods>) obj).getData();
            // A page of 30 items makes tempResult and hasMore both true. A page of 12 makes
            // hasMore false, so no-more-data is set. An empty or null list makes both false.
            boolean tempResult = goodsList != null && goodsList.size() > 0;
            boolean hasMore = goodsList != null && goodsList.size() >= 30;

            viewDelegate.hideLoadView();

            if (pageWrapper.isFirstPage()) {
                // An empty first page shows the empty view with a retry that reloads page one. The
                // adapter's data source is not replaced.
                if (!tempResult) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    viewDelegate.adapter.setDataSource(goodsList);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // finishRefresh reports failure for an empty page, and no-more-data is set
                // whenever fewer than 30 items came back.
                viewDelegate.smartRefreshLayout.finishRefresh(tempResult);
                viewDelegate.smartRefreshLayout.setNoMoreData(!hasMore);
            } else {
                if (tempResult) {
                    viewDelegate.adapter.appendData(goodsList);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // The arguments mean no delay, success when the page had items, and no-more-data
                // when the page was short.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, tempResult, !hasMore);
            }

            pageWrapper.finishLoad(tempResult);

            // History is saved after every successful page, including load-more pages, using the
            // current keywords. Favourites save nothing.
            if (from == 2) {
                TaskExecutor.getInstance().execute(SearchHistoryTask.save(this, keywords, SearchHistoryDBHelper.SearchHistoryType.ALL));
            } else if (from == 3) {
                TaskExecutor.getInstance().execute(SearchHistoryTask.save(this, keywords, SearchHistoryDBHelper.SearchHistoryType.MARKET));
            }
        }
    }

    @Override
    protected void onFailure(int tag, Object obj, String code, String msg) {
        super.onFailure(tag, obj, code, msg);

        if (tag == R.id.goodsSearch || tag == R.id.queryMyFocusGoods) {
            viewDelegate.hideLoadView();

            // A failed refresh keeps the current rows and shows the error view only when the list
            // is empty. A failed load-more only shows a toast.
            if (pageWrapper.isFirstPage()) {
                viewDelegate.smartRefreshLayout.finishRefresh(false);
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
            } else {
                viewDelegate.showToast(msg);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }

            pageWrapper.finishLoad(false);
        }
    }
}
