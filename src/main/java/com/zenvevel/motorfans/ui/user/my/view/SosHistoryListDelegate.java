/*
 * Sets up a rescue-history list page with a divided vertical list and a refresh layout used only
 * for loading more. It exposes the list, the refresh layout and the adapter as public fields for
 * other code to fill and control. The adapter starts empty; no data is loaded here.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.my.adapter.SosHistoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SosHistoryListDelegate extends NoTitleBarDelegate {
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    public SosHistoryAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_sos_history_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Pull-to-refresh is turned off and load-more does not fire on its own.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // After loading ends, the footer stays directly below the last item.
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        initAdapter();
    }

    void initAdapter() {
        // A half-dp divider in light grey goes between every row, the last included.
        RecyclerViewDivider.with(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7))
                .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                .build()
                .addTo(rv);
        adapter = new SosHistoryAdapter(getActivity(), R.layout.item_sos_history);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
