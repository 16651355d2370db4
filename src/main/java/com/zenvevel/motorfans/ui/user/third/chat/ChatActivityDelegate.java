/*
 * Builds the list screen for a user's chat activity: a SmartRefreshLayout wrapping a RecyclerView.
 * initWidget sets the refresh behaviour and then creates the public adapter that the fragment
 * later pages data into. The adapter maps type 1 items to the post layout and every other type to
 * the reply layout.
 */
package com.zenvevel.motorfans.ui.user.third.chat;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;

public class ChatActivityDelegate extends NoTitleBarDelegate {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    public ChatActivityAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_chat_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Pull-down refresh and automatic load-more are off. Load-more also stays off while the
        // list does not fill the screen, so further pages come only from an explicit footer pull.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        initAdapter();
    }

    void initAdapter() {
        adapter = new ChatActivityAdapter(getActivity(), new MultiTypeSupport<Chat>() {
            @Override
            public int getLayoutId(int type) {
                if (type == 1) {
                    return R.layout.item_user_home_chat;
                } else {
                    return R.layout.item_user_home_chat_reply;
                }
            }

            @Override
            public int getItemViewType(Chat item, int position) {
                return item.getType();
            }
        });
        // The adapter receives the activity as its context, which its row click relies on when it
        // casts that context to Activity.
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by a thin divider whose thickness comes from the dp_0_5 dimension.
        RecyclerViewDivider.with(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7))
                .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                .build().addTo(rv);
    }
}
