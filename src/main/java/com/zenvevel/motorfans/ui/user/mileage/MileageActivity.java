/*
 * Drives the mileage screen. It loads a paged grid of exchangeable goods, a banner, the user's
 * mileage and the forum-credit import status, then routes each reply through onSuccess or
 * onFailure by its request id, an R.id value. View state lives in MileageDelegate, whose refresh
 * layout, adapter and mileage text this class updates directly. Paging goes through a PageWrapper
 * over the delegate's adapter: pull to refresh reloads from page 1, and loading more fetches the
 * next page.
 */
package com.zenvevel.motorfans.ui.user.mileage;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.api.response.CreditExchange;
import com.zenvevel.motorfans.api.response.ScoreDetailResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.BannerLogic;
import com.zenvevel.motorfans.logic.GoodsLogic;
import com.zenvevel.motorfans.logic.ScoreLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class MileageActivity extends BaseActivity<MileageDelegate> {

    GoodsLogic goodsLogic;
    ScoreLogic scoreLogic;
    BannerLogic bannerLogic;
    /**
     * Assigned in onCreate after the refresh listener is registered; the listener reads it only
     * when a refresh or load-more fires.
     */
    PageWrapper pageWrapper;

    @Override
    protected Class<MileageDelegate> getDelegateClass() {
        return MileageDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        goodsLogic = findLogic(new GoodsLogic(this));
        scoreLogic = findLogic(new ScoreLogic(this));
        bannerLogic = findLogic(new BannerLogic(this));
        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }
        });
        // Pages start at 1 and hold 30 items. The 30 must match the size check in onSuccess that
        // decides whether more data exists.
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
                goodsLogic.exchangeGoodsList(pageIndex, pageSize);
            }
        });
        // The loading view is shown before the first page request, and both result handlers hide
        // it.
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
        bannerLogic.queryBannerList("004");
        scoreLogic.getUserForumScore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so the mileage figure refreshes after returning from another
        // screen.
        scoreLogic.scoreDetail();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if(requestId == R.id.exchangeGoodsList){
            PageResponse<Goods> pageResponse = (PageResponse<Goods>) response;
            List<Goods> list = pageResponse.getData();
            // A page shorter than 30 items is taken as the last one. A full page of 30 leaves
            // load-more enabled, while a page of 12 disables it. A null or empty list counts as
            // both no data and no more data.
            boolean hasData = list != null && list.size() > 0;
            boolean noMoreData = list == null || list.size() < 30;
            viewDelegate.hideLoadView();
            // On the first page the list is replaced. An empty first page shows the empty view,
            // whose retry shows the loader and reloads from the start.
            if (pageWrapper.isFirstPage()) {
                if (!hasData) {
                    viewDelegate.showLoadEmpty(v -> {
                        viewDelegate.showLoadView();
                        pageWrapper.loadPage(true);
                    });
                } else {
                    viewDelegate.adapter.setDataSource(list);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
                // Later pages are appended, and an empty later page leaves the list unchanged.
                if (hasData) {
                    viewDelegate.adapter.appendData(list);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
            }
            pageWrapper.finishLoad(hasData);
        }else if(requestId == R.id.scoreDetail){
            ScoreDetailResponse scoreDetailResponse = (ScoreDetailResponse) response;
            viewDelegate.showMileage(scoreDetailResponse);
        }else if(requestId == R.id.queryBannerList){
            // Only the first banner is used; a null or empty list hides the banner view.
            List<Banner> bannerList = (List<Banner>) response;
            if(bannerList != null && bannerList.size()>0) {
                viewDelegate.setBanner(bannerList.get(0));
            }else {
                viewDelegate.hideBanner();
            }
        }else if(requestId == R.id.getUserForumScore){
            CreditExchange creditExchange = (CreditExchange) response;
            // The import is offered only when the forum credit hasn't been imported. Confirming
            // shows a progress indicator and sends importForumScore, whose reply lands in the next
            // branch.
            if(!creditExchange.isImported()){
                ImportCreditDialog.show(this, creditExchange.getForumScore(), creditExchange.getExchangeScore())
                        .setCallback(data -> {
                            viewDelegate.showProgress(null, true);
                            scoreLogic.importForumScore();
                        });
            }
        }else if(requestId == R.id.importForumScore){
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.credit_exchange_success));
            // The import reply's string form is shown directly as the new mileage value.
            viewDelegate.tvMileage.setText(response.toString());
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if(requestId == R.id.exchangeGoodsList){
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                viewDelegate.smartRefreshLayout.finishRefresh(false);
                // A failed refresh shows the error view only when nothing is listed yet, so
                // previously loaded goods stay visible.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errmsg, v -> {
                        viewDelegate.showLoadView();
                        pageWrapper.loadPage(true);
                    });
                }
            } else {
                // A failed load-more just toasts the message and ends the footer's loading state.
                viewDelegate.showToast(errmsg);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            pageWrapper.finishLoad(false);
        }else if(requestId == R.id.importForumScore){
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
