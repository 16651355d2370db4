/*
 * Builds the order list screen's views: a vertical RecyclerView with an OrderListAdapter and 10dp
 * dividers inside a SmartRefreshLayout, where tapping a row opens that order's detail page. The
 * paging screen reads these public fields, so initWidget must have run before it wires listeners
 * to them.
 */
package com.zenvevel.motorfans.ui.order.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.order.detail.OrderDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class OrderListDelegate extends NoTitleBarDelegate{

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_order_list;
    }

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv)
    public RecyclerView rv;
    public OrderListAdapter adapter;

    @Override
    public void initWidget() {
        super.initWidget();

        adapter = new OrderListAdapter(getActivity(),R.layout.item_order);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // hideLastDivider leaves no gap under the final order.
        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .color(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5))
                .hideLastDivider()
                .build()
                .addTo(rv);

        rv.addOnItemTouchListener(new SimpleRecyclerClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                // The position is looked up in the adapter's current data, so the detail page
                // receives the order number of the row that was tapped.
                OrderDetailActivity.start(
                        getActivity(),
                        adapter.getItem(position).getOrderNo());
            }
        });

        // Pull-to-refresh is on, but loading more never starts by itself or while the list does
        // not fill the screen; once loading ends, the footer stays right under the last row.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }
}
