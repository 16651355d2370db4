/*
 * Shows a paged list of chats for one motor. The motor comes from the fragment arguments, and
 * pages of 30 are requested through ChatLogic, starting at page 1. Results come back in onSuccess
 * or onFailure under the queryChatList request id. PageWrapper tracks paging: loadPage(true)
 * restarts from the first page and loadPage(false) fetches the next one. Pull-to-refresh,
 * load-more, the publish/reply/evaluate notifications and the error retry button all lead into
 * loadPage, and each response ends with finishLoad.
 */
package com.zenvevel.motorfans.ui.motor.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.api.response.ChatListResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.ChatLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class ChatListFragment extends BaseFragment<ChatListDelegate> {

    /**
     * Read from the arguments in onCreate; its id is the key of every list query.
     */
    Motor motor;
    PageWrapper pageWrapper;

    @Override
    protected Class<ChatListDelegate> getDelegateClass() {
        return ChatListDelegate.class;
    }

    /**
     * Stores the motor as a Serializable under "motor", the key onCreate reads back, so the
     * fragment must be created through this factory for getArguments() to hold it.
     */
    public static ChatListFragment newInstance(Motor motor) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("motor", motor);
        fragment.setArguments(bundle);
        return fragment;
    }

    ChatLogic chatLogic;

    @Override
    protected void onCreate() {
        super.onCreate();
        motor = (Motor) getArguments().getSerializable("motor");
        chatLogic = findLogic(new ChatLogic(this));
        // The adapter calls these only after it has already changed the item's like state and
        // views, so here the fragment only shows a toast and sends the request.
        viewDelegate.chatAdapter.setLikeListener(new LikeListener() {
            @Override
            public void like(String threadId) {
                viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_like_success));
                chatLogic.likeChat(threadId, 1);
            }

            @Override
            public void unLike(String threadId) {
                viewDelegate.showToast(getString(R.string.post_cancel_like));
                chatLogic.likeChat(threadId, 1);
            }
        });
        // Pages are numbered from 1 and hold 30 items each; onSuccess compares against the same 30
        // to decide whether more pages exist, so the two values must change together.
        pageWrapper = new PageWrapper<Chat>(viewDelegate.chatAdapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                return 30;
            }

            @Override
            public void load(int page, int pageSize) {
                chatLogic.queryChatList(motor.getId(), page, pageSize);
            }
        });

        // A pull-down refresh restarts from the first page, and load-more asks for the next one.
        viewDelegate.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }
        });
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }
        });

        // The first load shows the full loading view, which onSuccess and onFailure both hide.
        viewDelegate.showLoadView();
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onResponse(Message msg) {
        // A newly published chat, a sent reply or an evaluation reloads the list from page 1
        // instead of reaching the base handler; every other message goes to the base class.
        if (msg.what != R.id.notify_publishChatSuccess && msg.what != R.id.notify_sendReplySuccess
                && msg.what != R.id.notify_evaluateSuccess) {
            super.onResponse(msg);
        } else {
            pageWrapper.loadPage(true);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object bean, String message) {
        super.onSuccess(requestId, bean, message);
        if (requestId == R.id.queryChatList) {
            ChatListResponse chatListResponse = (ChatListResponse) bean;
            List<Chat> chatList = chatListResponse.getThreads().getData();
            // A page of 12 chats gives hasData true and noMoreData false, so setNoMoreData(true)
            // stops further load-more; a full page of 30 keeps load-more enabled, and a null or
            // empty list gives hasData false.
            boolean hasData = chatList != null && chatList.size() > 0;
            boolean noMoreData = chatList != null && chatList.size() >= 30;
            // The whole response is handed to the adapter on every page, not only the chat list.
            viewDelegate.chatAdapter.setChatListResponse(chatListResponse);
            viewDelegate.hideLoadView();
            // The first page replaces the adapter's data. An empty first page keeps whatever was
            // shown before and reports the refresh as unsuccessful.
            if (pageWrapper.isFirstPage()) {
                if (hasData) {
                    viewDelegate.chatAdapter.setDataSource(chatList);
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(!noMoreData);
            } else {
                if (hasData) {
                    // Later pages are appended to the existing rows.
                    viewDelegate.chatAdapter.appendData(chatList);
                    viewDelegate.chatAdapter.notifyDataSetChanged();
                }
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, !noMoreData);
            }

            // The outcome goes back to the pager on both the first-page and later-page paths.
            pageWrapper.finishLoad(hasData);
        }
    }

    @Override
    protected void onFailure(int requestId, Object bean, String responseCode, String errmsg) {
        super.onFailure(requestId, bean, responseCode, errmsg);
        if (requestId == R.id.queryChatList) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // The full error view with its retry button appears only when nothing is on screen
                // yet. With rows already shown, the list stays and only the refresh indicator
                // stops.
                if (viewDelegate.chatAdapter.getDataSource() == null || viewDelegate.chatAdapter.getDataSource().size() == 0) {
                    viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            } else {
                // A failed later page keeps the loaded rows and only shows the message.
                viewDelegate.showToast(errmsg);
            }
            // Both the load-more indicator and the pager are closed on either path, so a later
            // pull can start a new request.
            viewDelegate.smartRefreshLayout.finishLoadMore(false);
            pageWrapper.finishLoad(false);
        }
    }
}
