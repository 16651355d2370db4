/*
 * Runs the exchange screen, which has a paged goods list loaded through GoodsLogic and the user's
 * valid score loaded through ScoreLogic. onCreate wires refresh and load-more gestures to a
 * PageWrapper (pages from 1, 30 per page) and requests the first page. onResume requests the score
 * each time the screen comes back to the foreground. Both results arrive through onSuccess and
 * onFailure, keyed by request id. The goods list replaces the data on the first page and appends
 * it on later pages.
 */
package com.zenvevel.motorfans.ui.user.mileage;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.api.response.ScoreDetailResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.GoodsLogic;
import com.zenvevel.motorfans.logic.ScoreLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

/**
 * 兑换页
 */
public class ExchangeActivity extends BaseActivity<ExchangeDelegate> {
    GoodsLogic goodsLogic;
    ScoreLogic scoreLogic;
    /**
     * Assigned in onCreate after the refresh listener that reads it; the listener only uses it
     * when a gesture fires.
     */
    PageWrapper pageWrapper;

    @Override
    protected Class<ExchangeDelegate> getDelegateClass() {
        return ExchangeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        goodsLogic = findLogic(new GoodsLogic(this));
        scoreLogic = findLogic(new ScoreLogic(this));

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

        pageWrapper = new PageWrapper<>(viewDelegate.adapter,new Page1(){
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
                // Requests one page, whose result comes back in onSuccess under the
                // exchangeGoodsList id.
                goodsLogic.exchangeGoodsList(pageIndex, pageSize);
            }
        });

        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        scoreLogic.scoreDetail();
    }

    @Override
    protected void onSuccess(int requestId, Object data, String desc) {
        super.onSuccess(requestId, data, desc);
        if(requestId == R.id.exchangeGoodsList){
            PageResponse pageResponse = (PageResponse) data;
            List<Goods> dataSource = pageResponse.getData();
            boolean hasData = dataSource != null && dataSource.size() > 0;
            // With 30 items per page, a page of 7 ends paging. A null or empty page counts as both
            // no data and no more data.
            boolean noMoreData = dataSource == null || dataSource.size() < 30;
            viewDelegate.hideLoadView();

            // An empty first page shows an empty view with tap-to-retry; otherwise the rows
            // replace the adapter's data.
            if( pageWrapper.isFirstPage() ) {
                if (!hasData) {
                    viewDelegate.showLoadEmpty(v -> {
                        viewDelegate.showLoadView();
                        pageWrapper.loadPage(true);
                    });
                } else {
                    viewDelegate.adapter.setDataSource(dataSource);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            }
            else {
                // Later pages append only when they are non-empty. The footer finish reports
                // success and whether the end state is reached.
                if(hasData) {
                    viewDelegate.adapter.appendData(dataSource);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                viewDelegate.smartRefreshLayout.finishLoadMore(0,hasData,noMoreData);
            }
            pageWrapper.finishLoad(hasData);
        }else if(requestId == R.id.scoreDetail){
            // Hands the response to the delegate, which shows its valid score in the header.
            viewDelegate.showMileage((ScoreDetailResponse)data);
        }
    }

    @Override
    protected void onFailure(int requestId, Object data, String code, String desc) {
        super.onFailure(requestId, data, code, desc);
        if(requestId == R.id.exchangeGoodsList){
            viewDelegate.hideLoadView();
            if( pageWrapper.isFirstPage() ) {
                // The error view appears only when the list is empty, so existing rows stay
                // visible after a failed refresh.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(desc, v -> {
                        viewDelegate.showLoadView();
                        pageWrapper.loadPage(true);
                    });
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            }
            else {
                // A failure on a later page shows a toast and ends the footer loading, keeping the
                // loaded rows.
                viewDelegate.showToast(desc);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            pageWrapper.finishLoad(false);
        }
    }
}
