package com.zenvevel.motorfans.ui.setting.message.chat;

import android.support.annotation.NonNull;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ChatMessage;
import com.zenvevel.motorfans.api.bean.ChatReply;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.NoticeLogic;
import com.zenvevel.motorfans.ui.motor.chat.detail.ChatDetailActivity;
import com.zenvevel.motorfans.ui.setting.message.MessageListActivity;
import com.zenvevel.motorfans.ui.setting.message.MessageListDelegate;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class ChatMessageFragment extends BaseFragment<ChatMessageDelegate> {
    NoticeLogic noticeLogic;
    PageWrapper pageWrapper;

    @Override
    protected Class<ChatMessageDelegate> getDelegateClass() {
        return ChatMessageDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        noticeLogic = findLogic(new NoticeLogic(this));

        // Pages start at 1 with 30 rows each; the 30 must match the noMoreData check in onSuccess.
        pageWrapper = new PageWrapper(viewDelegate.adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                return 30;
            }

            @Override
            public void load(int pageIndex, int pageSize) {
                noticeLogic.queryChatNoticePage(pageIndex, pageSize);
            }
        });


        // Pull-down reloads from the first page; pull-up requests the next one.
        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageWrapper.loadPage(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageWrapper.loadPage(true);
            }
        });
        viewDelegate.rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                ChatMessage chatMessage = viewDelegate.adapter.getItem(position);
                // Any row, whatever its type, opens the thread it belongs to.
                ChatDetailActivity.start(getActivity(), chatMessage.getThreadId());
            }

            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);

                // REPLY rows open the post author's page, like rows the sender's; pinned rows
                // register no child clicks.
                int itemType = viewDelegate.adapter.getItemViewType(position);
                ChatMessage chatMessage = viewDelegate.adapter.getItem(position);
                ChatReply chatReply = chatMessage.getPost();
                if (itemType == ChatMessageAdapter.MESSAGE_TYPE_REPLY) {
                    UserHomeActivity.start(getActivity(), chatReply.getAuthorId());
                } else if (itemType == ChatMessageAdapter.MESSAGE_TYPE_LIKE_CHAT || itemType == ChatMessageAdapter.MESSAGE_TYPE_LIKE_REPLY) {
                    UserHomeActivity.start(getActivity(), chatMessage.getSendUserId());
                }
            }
        });

        // The unread count is fetched on creation, apart from the list load, so the chat tab dot
        // is correct before this page is shown.
        noticeLogic.queryUnReadNotice();
    }

    boolean hasRequested;

    @Override
    public void onShow() {
        super.onShow();
        // The first page loads lazily on the first show only; later shows keep the list and rely
        // on pull-to-refresh.
        if (!hasRequested) {
            hasRequested = true;
            query();
        }
    }

    void query() {
        viewDelegate.showLoadView();

        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryChatNoticePage) {
            PageResponse<ChatMessage> pageResponse = (PageResponse<ChatMessage>) response;

            List<ChatMessage> data = pageResponse.getData();
            boolean hasData = data != null && data.size() > 0;
            // A short page ends paging: 12 rows sets noMoreData, while exactly 30 leaves it open
            // and costs one more request that comes back empty.
            boolean noMoreData = data == null || data.size() < 30;

            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // An empty first page does not clear the adapter; any earlier rows stay behind the
                // empty view.
                if (!hasData) {
                    viewDelegate.showLoadEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            query();
                        }
                    });
                } else {
                    viewDelegate.adapter.setDataSource(data);
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            } else {
                if (hasData) {
                    viewDelegate.adapter.appendData(data);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // Delay 0 ends the load-more animation at once, with noMoreData deciding whether
                // the footer keeps offering more.
                viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
            }
            pageWrapper.finishLoad(hasData);

            // Any successful page load clears the chat tab dot. The host must be
            // MessageListActivity and tab 1 must already be built, or the cast or vChatDot fails.
            MessageListActivity messageListActivity = (MessageListActivity) getActivity();
            messageListActivity.viewDelegate.vChatDot.setVisibility(View.GONE);
        } else if (requestId == R.id.queryUnReadNotice) {
            int num = 0;
            if (response != null) {
                // The unread count arrives as text; parseInt throws on non-numeric content, and a
                // null response counts as 0.
                num = Integer.parseInt(response.toString());
            }

            MessageListActivity messageListActivity = (MessageListActivity) getActivity();
            if (num > 0) {
                messageListActivity.viewDelegate.vChatDot.setVisibility(View.VISIBLE);
            } else {
                messageListActivity.viewDelegate.vChatDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.queryChatNoticePage) {
            viewDelegate.hideLoadView();
            if (pageWrapper.isFirstPage()) {
                // The error view replaces the list only when no rows are shown; otherwise existing
                // rows stay visible.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            query();
                        }
                    });
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            } else {
                viewDelegate.showToast(errmsg);
            }
            // Called for first and later pages alike so whichever indicator is running is stopped.
            viewDelegate.smartRefreshLayout.finishLoadMore(false);
            pageWrapper.finishLoad(false);
        }
    }
}
