/*
 * Sets up the list of the user's chat replies. It mirrors the own-posts list: pull-to-refresh and
 * automatic loading are off, the footer follows the last row, and rows get thin grey dividers. Its
 * adapter is set to show only replies, with the reply row layout and view type 2. An owning
 * fragment is expected to fill the public adapter and refresh container.
 */
package com.zenvevel.motorfans.ui.motor.chat.my;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.third.chat.ChatActivityAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;

public class MyChatReplyDelegate extends NoTitleBarDelegate {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv)
    public RecyclerView rv;
    /**
     * Assigned in initAdapter during initWidget, so it is null before the widgets are set up.
     */
    public ChatActivityAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_chat_reply;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        initAdapter();
    }

    void initAdapter() {
        adapter = new ChatActivityAdapter(getActivity(), new MultiTypeSupport<Chat>() {
            @Override
            public int getLayoutId(int i) {
                return R.layout.item_user_home_chat_reply;
            }

            // Every row returns the same type, 2, so all items use the reply layout above.
            @Override
            public int getItemViewType(Chat chatPublic, int i) {
                return 2;
            }
        });
        // The same adapter class serves both lists; this flag makes it render reply content
        // instead of the chat posts that MyChatDelegate shows.
        adapter.setShowOnlyReply(true);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        RecyclerViewDivider
                .with(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7))
                .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                .build()
                .addTo(rv);

    }
}
