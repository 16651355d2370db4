/*
 * Shows a paged list of rescue requests for one type, fetched through RescueLogic in pages of 30
 * from page 1. The type comes from the fragment arguments set by newInstance. It is passed to the
 * adapter, to every page request and to the detail screen when an item is tapped. Refresh and
 * load-more drive a PageWrapper, and the success and failure handlers use isFirstPage to choose
 * between replacing the list and appending to it.
 */
package com.zenvevel.motorfans.ui.user.my.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.SosHistory;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.RescueLogic;
import com.zenvevel.motorfans.ui.user.my.SosHistoryDetailActivity;
import com.zenvevel.motorfans.ui.user.my.view.SosHistoryListDelegate;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class SosHistoryListFragment extends BaseFragment<SosHistoryListDelegate> {

    int type;
    RescueLogic rescueLogic;


    PageWrapper pageWrapper;

    /**
     * Storing type in the arguments bundle lets onCreate read it again, including after Android
     * recreates the fragment.
     */
    public static SosHistoryListFragment newInstance(int type) {
        SosHistoryListFragment sosHistoryListFragment = new SosHistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        sosHistoryListFragment.setArguments(bundle);
        return sosHistoryListFragment;
    }


    @Override
    protected Class<SosHistoryListDelegate> getDelegateClass() {
        return SosHistoryListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // getArguments is null unless the fragment was built through newInstance or given
        // arguments some other way, and a null here throws.
        type = getArguments().getInt("type");
        // Must be set before any data arrives, since the adapter picks which fields to show by
        // this type.
        viewDelegate.adapter.setType(type);
        rescueLogic = findLogic(new RescueLogic(this));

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
                // The same type is sent with each page request, so one instance lists only one
                // kind of rescue.
                rescueLogic.queryMyRescueList(type, page, pageSize);
            }
        });

        viewDelegate.smartRefreshLayout.setOnRefreshListener(refreshLayout -> pageWrapper.loadPage(true));
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> pageWrapper.loadPage(false));

        viewDelegate.rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so the detail screen receives
                // that item's id together with the list type.
                SosHistoryDetailActivity.start(getActivity(), viewDelegate.adapter.getItem(position).getId(), type);
            }
        });

        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);

    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryMyRescueList) {
            PageResponse<SosHistory> pageResponse = (PageResponse<SosHistory>) response;
            List<SosHistory> list = pageResponse.getData();
            boolean hasData = list != null && list.size() > 0 ? true : false;
            // A page shorter than 30 ends load-more. For example, 30 items leaves it enabled and 7
            // items turns it off, so this literal must stay equal to getPageSize.
            boolean noMoreData = list != null && list.size() >= 30 ?
                    false : true;
            viewDelegate.hideLoadView();
            // The first page replaces the adapter data or shows an empty view whose retry restarts
            // from page 1, and later pages append only non-empty results.
            if (pageWrapper.isFirstPage()) {
                if (!hasData) {
                    viewDelegate.showLoadEmpty(view -> {
                        viewDelegate.showLoadView();
                        pageWrapper.loadPage(true);
                    });
                } else {
                    viewDelegate.adapter.setDataSource(list);
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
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
        if (requestId == R.id.queryMyRescueList) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // An error view appears only when nothing is listed yet. Otherwise, the previously
                // loaded rescues stay on screen.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errmsg, v -> {
                                viewDelegate.showLoadView();
                                pageWrapper.loadPage(true);
                            }
                    );
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            } else {
                viewDelegate.showToast(errmsg);
            }
            // Load-more is finished even after a refresh failure, and the wrapper is told the load
            // produced no data.
            viewDelegate.smartRefreshLayout.finishLoadMore(false);
            pageWrapper.finishLoad(false);
        }
    }
}
