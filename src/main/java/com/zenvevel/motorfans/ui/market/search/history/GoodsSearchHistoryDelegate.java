/*
 * Holds the views of the market search history screen: a keyword list and a clear-all control.
 * Clear-all is wired to the fragment's deleteAll. Keyword lists are pushed into one adapter that
 * is created on first use and reused afterwards.
 */
package com.zenvevel.motorfans.ui.market.search.history;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import java.util.List;

public class GoodsSearchHistoryDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.v_clearHistory)
    public View vClearHistory;

    GoodsSearchHistoryAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_goods_search_history;
    }

    /**
     * The loading and empty states are drawn in place of the keyword list.
     */
    @Override
    protected View getLoadView() {
        return rv;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Clear-all does not touch the list directly; the fragment deletes all entries and then
        // re-queries.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsSearchHistoryFragment) (getFragment())).deleteAll();
            }
        }, R.id.v_clearHistory);
        // The layout manager is set here, before any showHistory call attaches the adapter.
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void showHistory(List<String> historyWords) {
        // The first call builds the adapter and gives it this delegate as host, so row delete taps
        // can reach the fragment. Later calls only swap the data source.
        if (adapter == null) {
            adapter = new GoodsSearchHistoryAdapter(getActivity(), historyWords, R.layout.item_search_history);
            adapter.setHost(this);
            rv.setAdapter(adapter);
        } else {
            adapter.setDataSource(historyWords);
        }

        // Runs in both branches, because swapping the data source does not by itself redraw the
        // rows.
        adapter.notifyDataSetChanged();
    }
}
