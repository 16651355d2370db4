/*
 * Drives one order list, paging a status-filtered myOrders query from OrderLogic into the
 * delegate's adapter and handling pull-to-refresh, load-more and the cancel and confirm-receive
 * buttons. Requests go out through OrderLogic, and replies come back in onSuccess or onFailure
 * keyed by request id. A myOrders reply is placed according to whether pageWrapper is on its first
 * page. A successful cancel or confirm posts notify_refreshOrderList, and onResponse answers that
 * message by calling query again. The delegate's views and adapter must exist before onCreate,
 * which builds the pager on that adapter.
 */
package com.zenvevel.motorfans.ui.order.list;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Order;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.OrderLogic;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class OrderListFragment extends BaseFragment<OrderListDelegate>{

    /**
     * A null status stores no arguments, which onCreate reads as an unfiltered list.
     */
    public static OrderListFragment newInstance(Integer status) {
        OrderListFragment fragment = new OrderListFragment();

        if(status != null) {
            Bundle args = new Bundle();
            args.putInt("status",status);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    protected Class<OrderListDelegate> getDelegateClass() {
        return OrderListDelegate.class;
    }

    OrderLogic orderLogic;

    Integer status;

    PageWrapper<Order> pageWrapper;

    @Override
    protected void onCreate() {
        super.onCreate();
        orderLogic = findLogic(new OrderLogic(this));

        Bundle args = getArguments();
        if(args != null) {
            // -1 is the default for a missing key, so a stored -1 is also turned back into null;
            // with no arguments at all, status simply stays null.
            status = args.getInt("status",-1);
            if(status.intValue() == -1) {
                status = null;
            }
        }

        // Pages start at 1 and hold 30 orders; load only sends the request, and the reply arrives
        // later in onSuccess or onFailure.
        pageWrapper = new PageWrapper<>(
                viewDelegate.adapter,
                new Page1() {
                    @Override
                    protected int getStartPageIndex() {
                        return 1;
                    }

                    @Override
                    protected int getPageSize() {
                        return 30;
                    }

                    @Override
                    public void load(int pageNum, int pageSize) {
                        orderLogic.myOrders(status,pageNum,pageSize);
                    }
                });

        viewDelegate.smartRefreshLayout
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // Refresh makes the same loadPage(true) call as query, and load-more calls
                        // loadPage(false); onSuccess tells the two apart with isFirstPage.
                        pageWrapper.loadPage(true);
                    }
                });

        viewDelegate.smartRefreshLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshlayout) {
                        pageWrapper.loadPage(false);
                    }
                });

        viewDelegate.rv
                .addOnItemTouchListener(new SimpleRecyclerClickListener(){
                    @Override
                    public void onItemChildClick(View view, final int position) {
                        super.onItemChildClick(view, position);

                        // The order is captured as final so that the dialog callbacks, which run
                        // later, act on the row tapped now.
                        final Order order = viewDelegate.adapter
                                .getItem(position);

                        if(view.getId() == R.id.tv_cancel) {
                            ConfirmDialog.show(getActivity())
                                    .setMessage(
                                            getString(R.string.order_cancel_confirm_tip))
                                    .setConfirmColor(ContextCompat.getColor(getActivity(),R.color.c_fd5729))
                                    .setListener(new ConfirmDialog.DialogListener() {
                                        @Override
                                        public void onConfirm(DialogFragment dialog) {
                                            dialog.dismiss();

                                            // The progress view stays up until onSuccess or
                                            // onFailure for the cancel request hides it.
                                            viewDelegate.showProgress(null,true);
                                            orderLogic.orderCancel(order.getOrderNo());
                                        }

                                        @Override
                                        public void onCancel(DialogFragment dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else if(view.getId() == R.id.tv_confirmReceive) {
                            ConfirmDialog.show(getActivity())
                                    .setMessage(getString(R.string.order_receive_confirm_tip))
                                    .setConfirmColor(ContextCompat.getColor(getActivity(),R.color.c_fd5729))
                                    .setListener(new ConfirmDialog.DialogListener() {
                                        @Override
                                        public void onConfirm(DialogFragment dialog) {
                                            dialog.dismiss();

                                            viewDelegate.showProgress(null,true);
                                            orderLogic.confirmFinish(order.getOrderNo());
                                        }

                                        @Override
                                        public void onCancel(DialogFragment dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                });

        query();
    }

    /**
     * Shows the full-screen loading view and reloads with loadPage(true); used at start, after a
     * list-changing action and by the empty and error retry buttons.
     */
    void query() {
        viewDelegate.showLoadView();

        pageWrapper.loadPage(true);
    }

    @Override
    protected void onResponse(Message msg) {
        if(msg.what == R.id.notify_refreshOrderList) {
            query();
        } else {
            super.onResponse(msg);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        if(requestId == R.id.myOrders) {
            PageResponse<Order> pageResponse = (PageResponse<Order>) response;
            List<Order> list = pageResponse.getData();

            // hasMoreData compares against the page size of 30, so a full page of exactly 30 still
            // allows one more load-more, which may come back empty.
            boolean hasData = list != null && list.size() > 0;
            boolean hasMoreData = list != null && list.size() >= 30;

            viewDelegate.hideLoadView();

            // On the first page the list replaces the adapter data; an empty first page shows the
            // empty view, whose retry calls query.
            if(pageWrapper.isFirstPage()) {
                if(!hasData) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            query();
                        }
                    });
                } else {
                    viewDelegate.adapter.setDataSource(list);
                }
                // finishRefresh is told whether data arrived, and setNoMoreData turns off
                // load-more when the page came back short, for example 12 orders out of 30.
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(!hasMoreData);
            } else {
                if(hasData){
                    viewDelegate.adapter.appendData(list);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // The arguments are delay 0, success and no-more-data, so a short or empty later
                // page both ends loading and marks the end of the list.
                viewDelegate.smartRefreshLayout.finishLoadMore(0,hasData,!hasMoreData);
            }
            // Reached after both branches, so the pager learns the outcome of every successful
            // myOrders reply.
            pageWrapper.finishLoad(hasData);
        } else if (requestId == R.id.orderCancel) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(
                    getString(R.string.order_cancel_success));
            // Posting notify_refreshOrderList leads onResponse to call query, which reloads the
            // list from the start.
            EventUtils.postMessage(R.id.notify_refreshOrderList);
        } else if (requestId == R.id.orderConfirm) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(
                    getString(R.string.order_receive_confirm_success));
            EventUtils.postMessage(R.id.notify_refreshOrderList);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);

        if(requestId == R.id.myOrders) {
            viewDelegate.hideLoadView();

            if(pageWrapper.isFirstPage()) {
                // The error view replaces the list only when nothing is shown yet; if orders are
                // already listed, a failed refresh keeps them.
                if(viewDelegate.adapter.getItemCount() == 0){
                    viewDelegate.showLoadError(errmsg,new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            query();
                        }
                    });
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            } else {
                viewDelegate.showToast(errmsg);
            }

            // Runs on both paths, so a failed load-more also stops its footer animation.
            viewDelegate.smartRefreshLayout.finishLoadMore(false);

            // The pager is told that this load produced no data.
            pageWrapper.finishLoad(false);
        } else if (requestId == R.id.orderCancel || requestId == R.id.orderConfirm) {
            // A failed cancel or confirm only hides the progress view and shows the error message;
            // the list is not reloaded.
            viewDelegate.hideProgress();

            viewDelegate.showToast(errmsg);
        }
    }
}
