package com.zenvevel.motorfans.ui.setting.message.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ChatMessage;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;

public class ChatMessageDelegate extends NoTitleBarDelegate {
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    public ChatMessageAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_chat_message;
    }

    @Override
    public void initWidget() {
        super.initWidget();


        // More pages load only on an explicit pull-up, and the footer follows the content once no
        // more data is flagged.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        initAdapter();
    }

    void initAdapter() {
        adapter = new ChatMessageAdapter(getActivity(), new MultiTypeSupport<ChatMessage>() {
            @Override
            public int getLayoutId(int itemType) {
                if (itemType == ChatMessageAdapter.MESSAGE_TYPE_TOP) {
                    return R.layout.item_chat_top;
                } else if (itemType == ChatMessageAdapter.MESSAGE_TYPE_REPLY) {
                    return R.layout.item_chat_reply;
                } else if (itemType == ChatMessageAdapter.MESSAGE_TYPE_LIKE_CHAT || itemType == ChatMessageAdapter.MESSAGE_TYPE_LIKE_REPLY) {
                    return R.layout.item_chat_like;
                }

                // Unknown types get the pinned layout, but the adapter binds nothing for them, so
                // such rows keep the layout's default content.
                return R.layout.item_chat_top;
            }

            @Override
            public int getItemViewType(ChatMessage item, int position) {
                // Literal-first equals keeps a null notice type safe; it falls through to 5. Note
                // "likePost" maps to LIKE_REPLY and "likeThread" to LIKE_CHAT.
                if ("digest".equals(item.getNoticeType())) {
                    return ChatMessageAdapter.MESSAGE_TYPE_TOP;
                } else if ("chat".equals(item.getNoticeType())) {
                    return ChatMessageAdapter.MESSAGE_TYPE_REPLY;
                } else if ("likePost".equals(item.getNoticeType())) {
                    return ChatMessageAdapter.MESSAGE_TYPE_LIKE_REPLY;
                } else if ("likeThread".equals(item.getNoticeType())) {
                    return ChatMessageAdapter.MESSAGE_TYPE_LIKE_CHAT;
                }
                return 5;
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
