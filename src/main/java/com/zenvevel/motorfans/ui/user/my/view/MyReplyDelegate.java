/*
 * Shows the user's replies in a RecyclerView inside a SmartRefreshLayout, and tapping a row opens
 * the post at that reply. Pull-to-refresh and automatic load-more are turned off here, and the
 * list, refresh layout and adapter are public fields that other code can reach.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.user.my.adapter.MyReplyAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class MyReplyDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    public MyReplyAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_reply;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // Once loading has finished, the footer stays right under the last item instead of at the
        // bottom of the layout.
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        initAdapter();
    }


    void initAdapter() {
        adapter = new MyReplyAdapter(getActivity(), R.layout.item_my_reply);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data; the post id and reply position are passed
                // so the detail screen opens at that reply.
                Post post = adapter.getItem(position);
                PostDetailActivity.startWithReplyPosition(
                        getActivity(), post.getTid(), post.getPosition());
            }
        });
    }


}
