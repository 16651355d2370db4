/*
 * View side of the search history screen: it inflates the history layout, sends the clear-all
 * control to SearchHistoryFragment.deleteAll, and shows the words in a vertical RecyclerView.
 */
package com.zenvevel.motorfans.ui.home.search.history;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import java.util.List;

public class SearchHistoryDelegate extends NoTitleBarDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_search_history;
    }

    @BindView(R.id.rv)
    RecyclerView rv;
    SearchHistoryAdapter adapter;
    @BindView(R.id.v_clearHistory)
    public View vClearHistory;

    @Override
    protected View getLoadView() {
        return rv;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchHistoryFragment) getFragment()).deleteAll();
            }
        }, R.id.v_clearHistory);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Builds the adapter on the first call and gives it this delegate as host, so rows can reach
     * the fragment. Later calls only swap in the new list, so the same adapter stays bound to rv
     * across re-queries. Either way the list is redrawn.
     */
    public void showHistory(List<String> historyWords) {
        if (adapter == null) {
            adapter = new SearchHistoryAdapter(getActivity(), historyWords, R.layout.item_search_history);
            adapter.setHost(this);
            rv.setAdapter(adapter);
        } else {
            adapter.setDataSource(historyWords);
        }
        adapter.notifyDataSetChanged();
    }
}
