/*
 * Sets up the user search result page: a vertical list in a refresh layout where only load-more
 * can run. Tapping a row opens that user's home page, using the row's uid. The public adapter and
 * refresh layout let the hosting code fill in users and finish each load. The list starts empty.
 */
package com.zenvevel.motorfans.ui.home.search.result.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.home.search.result.adapter.UserResultAdapter;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class UserResultDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    public UserResultAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Pull-to-refresh is turned off and loading more does not start on its own. A finished
        // load leaves the footer following the list content.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // The adapter has to exist once rv is bound, which happens in super.initWidget. Otherwise
        // taps and data updates would have no adapter to use.
        initAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The uid of the item at the tapped position decides which user's home page opens.
                UserHomeActivity.start(getActivity(), adapter.getItem(position).getUid());
            }
        });
    }

    void initAdapter() {
        // Created with null data, so nothing shows until results are supplied.
        adapter = new UserResultAdapter(getActivity(), null, R.layout.item_search_result_user);
        rv.setAdapter(adapter);
    }

}
