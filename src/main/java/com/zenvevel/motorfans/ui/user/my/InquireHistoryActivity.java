/*
 * Lists the user's motor inquiries with pull-to-refresh and load-more. A PageWrapper over the
 * delegate's adapter drives paging, with page indices starting at 1 and 30 items per page, and its
 * load callback calls MotorLogic. Refresh and load-more gestures ask the wrapper for the first or
 * the next page. Each response or failure then reports back through finishLoad so the wrapper can
 * settle its paging state.
 */
package com.zenvevel.motorfans.ui.user.my;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.InquireHistory;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.ui.user.my.view.InquireHistoryDelegate;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class InquireHistoryActivity extends BaseActivity<InquireHistoryDelegate> {

    MotorLogic motorLogic;
    PageWrapper pageWrapper;

    @Override
    protected Class<InquireHistoryDelegate> getDelegateClass() {
        return InquireHistoryDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        motorLogic = findLogic(new MotorLogic(this));

        // The lambdas read the pageWrapper field only when a gesture fires, so assigning it a few
        // lines below is enough.
        viewDelegate.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageWrapper.loadPage(true);
        });
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageWrapper.loadPage(false);
        });

        pageWrapper = new PageWrapper(viewDelegate.adapter,new Page1() {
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
                motorLogic.queryMyMotorInquireList(pageIndex,pageSize);
            }
        });

        query();
    }

    void query(){
        viewDelegate.showLoadView();

        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        if(requestId == R.id.queryMyMotorInquireList) {

            PageResponse<InquireHistory> pageResponse = (PageResponse<InquireHistory>) response;
            List<InquireHistory> list = pageResponse.getData();
            boolean hasData = list != null && list.size() > 0;
            // A null list, or one shorter than the page size, counts as the last page. With 45
            // inquiries, page 1 returns 30 (not last) and page 2 returns 15 (last). The literal 30
            // here must match getPageSize.
            boolean isLastPage = list == null || list.size() < 30;

            viewDelegate.hideLoadView();

            // On the first page, data replaces the adapter's contents. An empty first page shows
            // the empty view instead of calling setDataSource.
            if (pageWrapper.isFirstPage()) {

                if (!hasData)
                    viewDelegate.showLoadEmpty(v -> query());
                else viewDelegate.adapter.setDataSource(list);

                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(isLastPage);
            } else {

                if (hasData) {
                    viewDelegate.adapter.appendData(list);
                    viewDelegate.adapter.notifyDataSetChanged();
                }

                // The arguments are a delay of 0, whether the load succeeded, and whether more
                // data remains to load. A last page turns the footer into its no-more-data state.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, isLastPage);
            }

            pageWrapper.finishLoad(hasData);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);

        if(requestId == R.id.queryMyMotorInquireList) {

            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // The error view appears only when the list has nothing to show. A failed refresh
                // over existing rows keeps them and just ends the refresh.
                if (viewDelegate.adapter.getItemCount() == 0)
                    viewDelegate.showLoadError(errmsg, v -> query());
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            } else
                viewDelegate.showToast(errmsg);

            // Load-more is ended on every failure, whichever gesture was active, so neither
            // indicator is left running.
            viewDelegate.smartRefreshLayout.finishLoadMore(false);

            pageWrapper.finishLoad(false);
        }
    }
}
