/*
 * Sets up the chat list screen: ButterKnife binds the RecyclerView and SmartRefreshLayout, then
 * initWidget configures the refresh layout and installs a ChatAdapter whose view type 0 is the
 * header at position 0. smartRefreshLayout and chatAdapter are public so code outside can reach
 * them.
 */
package com.zenvevel.motorfans.ui.motor.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;

public class ChatListDelegate extends NoTitleBarDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    public ChatAdapter chatAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Pull-to-refresh is off. Load more is not triggered automatically, nor when the list does
        // not fill the screen. The footer follows the content once loading finishes.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        initAdapter();
    }

    void initAdapter() {
        chatAdapter = new ChatAdapter(getActivity(), new MultiTypeSupport<Chat>() {
            @Override
            public int getLayoutId(int viewType) {
                // Type 0 gets the header layout, matching the header check in
                // ChatAdapter.onBindViewHolder.
                if (viewType == 0)
                    return R.layout.item_chat_header;
                else
                    return R.layout.item_chat;
            }

            @Override
            public int getItemViewType(Chat item, int position) {
                // Position 0 is the header slot that ChatAdapter adds to its count.
                if (position == 0)
                    return 0;
                else
                    return 1;
            }
        });
        rv.setAdapter(chatAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
