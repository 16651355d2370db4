/*
 * Sets up the forum search result page: a list inside a SmartRefreshLayout with pull-to-refresh
 * turned off. Tapping a row opens the post's detail page, using that row's tid. The adapter starts
 * with no data. The adapter and the refresh layout are public so the hosting code can fill in
 * results and control loading more.
 */
package com.zenvevel.motorfans.ui.home.search.result.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.home.search.result.adapter.ForumResultAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class ForumResultDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    public ForumResultAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Refresh is off and auto load more is off, so more results load only on an explicit
        // pull-up. The footer stays under the content once loading has finished.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // Runs after super.initWidget so that the bound rv exists. The click listener only reads
        // adapter when a tap happens, by which time it has been set.
        initAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Uses the tapped position to look up the item in the adapter. That item's tid
                // picks the post to open.
                PostDetailActivity.start(getActivity(), adapter.getItem(position).getTid());
            }
        });
    }

    void initAdapter() {
        // The list starts with null data; results are supplied later through the public adapter.
        adapter = new ForumResultAdapter(getActivity(), null, R.layout.item_search_result_forum);
        rv.setAdapter(adapter);
    }

}
