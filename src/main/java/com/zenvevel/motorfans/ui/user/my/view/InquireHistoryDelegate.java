/*
 * Sets up the inquiry history list: the title and back action, a SmartRefreshLayout, and a
 * vertical RecyclerView with spacing between items. The adapter and refresh layout are public so
 * the owning screen can fill and drive them. Tapping a row opens InquireDetailActivity with that
 * row's id.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.my.InquireDetailActivity;
import com.zenvevel.motorfans.ui.user.my.adapter.InquireHistoryAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class InquireHistoryDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv)
    public RecyclerView rv;

    public InquireHistoryAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_inquire_history;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.mine_inquirePrice);
        setLeftListener(v -> finish());

        // Load-more runs only on an explicit pull-up, not automatically at the end of the list,
        // and never when the items do not fill the screen. After loading finishes, the footer
        // follows the content.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a gap of dp_10 between items, drawn as empty space rather than a line.
        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .asSpace()
                .build()
                .addTo(rv);
        // The adapter is created empty here; the owner supplies the rows later through the public
        // adapter field.
        adapter = new InquireHistoryAdapter(getActivity(), R.layout.item_inquire_history);
        rv.setAdapter(adapter);

        // The tapped position indexes the adapter, whose item supplies the id, so the adapter's
        // data must match the rows on screen.
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                InquireDetailActivity.start(InquireHistoryDelegate.this.getActivity(),
                        InquireHistoryDelegate.this.adapter.getItem(position).getId());
            }
        });
    }
}
