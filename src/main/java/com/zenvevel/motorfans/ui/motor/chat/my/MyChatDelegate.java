/*
 * Sets up the list of the user's own chat posts: a vertically scrolling list with thin grey
 * dividers inside a refresh container. Pull-to-refresh and automatic loading are turned off, so
 * more pages load only when the user pulls up. The adapter is configured to show only the chat
 * posts themselves, with one fixed row layout. The owning fragment feeds it pages.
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

public class MyChatDelegate  extends NoTitleBarDelegate {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv)
    public RecyclerView rv;
    /**
     * Created in initAdapter during initWidget; the fragment reads it for paging, so it must not
     * be used before the widgets are set up.
     */
    public ChatActivityAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_chat;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // Keeps the footer right after the last row once there is no more data, instead of leaving
        // it at the bottom of the screen.
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        initAdapter();
    }

    void initAdapter() {
        adapter = new ChatActivityAdapter(getActivity(), new MultiTypeSupport<Chat>() {
            @Override
            public int getLayoutId(int i) {
                return R.layout.item_user_home_chat;
            }

            // Every row reports type 1, so all items share the single layout above.
            @Override
            public int getItemViewType(Chat chatPublic, int i) {
                return 1;
            }
        });
        adapter.setShowOnlyChat(true);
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
