/*
 * Loads a user's chat activity page by page into the delegate's adapter. newInstance stores the
 * uid in the arguments, and onCreate reads it and starts the first load. PageWrapper turns each
 * page request into a ChatLogic call, whose result returns through onSuccess or onFailure under
 * the queryUserChatPage id. Those callbacks replace the list on the first page and append on later
 * ones. They also set the refresh layout's footer state and report back to PageWrapper through
 * finishLoad.
 */
package com.zenvevel.motorfans.ui.user.third.chat;

import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.ChatLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

public class ChatActivityFragment extends BaseFragment<ChatActivityDelegate> {
    String uid;
    ChatLogic chatLogic;
    PageWrapper pageWrapper;

    public static ChatActivityFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        ChatActivityFragment fragment = new ChatActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<ChatActivityDelegate> getDelegateClass() {
        return ChatActivityDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        chatLogic = findLogic(new ChatLogic(this));
        // Requires the fragment to have been created through newInstance, since otherwise
        // getArguments() is null.
        uid = getArguments().getString("uid");
        initData();
    }

    /**
     * viewDelegate.adapter must already exist here, because PageWrapper is bound to it.
     */
    void initData() {
        pageWrapper = new PageWrapper<Chat>(viewDelegate.adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                // This must match the 30 that onSuccess uses to decide that no more pages remain.
                return 30;
            }

            @Override
            public void load(int pageIndex, int pageSize) {
                chatLogic.queryUserChatPage(uid, pageIndex, pageSize);
            }
        });
        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }
        });
        viewDelegate.showLoadView();
        // The loading view stays up until onSuccess or onFailure hides it.
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String errCode) {
        super.onSuccess(requestId, response, errCode);
        if (requestId == R.id.queryUserChatPage) {
            PageResponse<Chat> pageResponse = (PageResponse<Chat>) response;
            List<Chat> chatList = pageResponse.getData();
            // Both flags are judged from this page alone. 30 items leave more pages possible,
            // while 12 items or a null list mark the end. A null or empty list counts as no data.
            boolean hasData = chatList != null && chatList.size() > 0;
            boolean noMoreData = chatList == null || chatList.size() < 30;
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // An empty first page shows the empty view with a retry that reloads page one;
                // otherwise the list is replaced outright.
                if (!hasData) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                } else {
                    viewDelegate.adapter.setDataSource(chatList);
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
                if (hasData) {
                    viewDelegate.adapter.appendData(chatList);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // Zero delay. The footer reports success only when rows arrived and shows
                // no-more-data once a short page came back.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
            }
            pageWrapper.finishLoad(hasData);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String errCode, String errMsg) {
        super.onFailure(requestId, response, errCode, errMsg);
        if (requestId == R.id.queryUserChatPage) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                viewDelegate.smartRefreshLayout.finishRefresh(false);
                // The error view with retry replaces only an empty list. Rows already shown stay
                // visible, and only the refresh ends.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            pageWrapper.loadPage(true);
                        }
                    });
                }
            } else {
                // A failed later page keeps the current rows and reports the message as a toast.
                viewDelegate.showToast(errMsg);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            pageWrapper.finishLoad(false);
        }
    }
}
