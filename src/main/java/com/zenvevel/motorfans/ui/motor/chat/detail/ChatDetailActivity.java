/*
 * Shows one chat thread with its paged replies, for the thread id passed in the launch intent.
 * onCreate wires pull-to-refresh, load-more, the praise button and the back button, then requests
 * page 1 through ChatLogic. Results come back later through onSuccess and onFailure, keyed by
 * request id. mCurrentPageIndex is set before each request is answered, and mLastPageIndex keeps
 * the previous page so a failed query can roll back. Liking the thread changes the local Chat at
 * once, and a successful likeChat response then triggers queryChatLike to refresh the like list.
 */
package com.zenvevel.motorfans.ui.motor.chat.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.ChatLogic;
import com.zenvevel.motorfans.ui.motor.chat.LikeListener;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import library.common.util.IntentUtils;

public class ChatDetailActivity extends BaseActivity<ChatDetailDelegate> {
    String tId;
    int mCurrentPageIndex = 1;
    int mLastPageIndex = 1;
    Chat chat;
    ChatLogic chatLogic;

    /**
     * The extra key "tId" must match the one onCreate reads back.
     */
    public static void start(Activity context, String tId) {
        Bundle bundle = new Bundle();
        bundle.putString("tId", tId);
        IntentUtils.startActivity(context, ChatDetailActivity.class, bundle);
    }

    @Override
    protected Class<ChatDetailDelegate> getDelegateClass() {
        return ChatDetailDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tId = getIntent().getStringExtra("tId");
        chatLogic = findLogic(new ChatLogic(this));

        viewDelegate.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh moves one page back rather than reloading the same page, and stops at
                // page 1; from page 3 it asks for page 2.
                if (mCurrentPageIndex > 1) {
                    mCurrentPageIndex--;
                }
                queryChatDetailAndComments(mCurrentPageIndex);
            }
        });
        viewDelegate.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is not advanced here; queryChatDetailAndComments sets it to the
                // requested page.
                queryChatDetailAndComments(mCurrentPageIndex + 1);
            }
        });
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_praise) {
                    if (AppDroid.getInstance().getUserInfo() == null) {
                        IntentUtils.startActivity(ChatDetailActivity.this, SignInActivity.class);
                    } else {
                        addLike();
                    }
                }
            }
        }, R.id.v_praise);
        viewDelegate.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewDelegate.showLoadView();
        queryChatDetailAndComments(mCurrentPageIndex);
    }

    public void queryChatDetailAndComments(int page) {
        // The page index changes before the response arrives, so the page in view is saved for
        // onFailure to restore. Each request asks for 30 replies.
        mLastPageIndex = mCurrentPageIndex;
        mCurrentPageIndex = page;
        chatLogic.queryChatDetail(tId, page, 30);
    }

    void addLike() {
        // Needs chat, which is set only after a successful queryChatDetail. The status and count
        // flip locally before the server call, and likeChat gets 1 in both branches, while reply
        // likes use 2.
        if (chat.getLikeStatus() == 1) {
            chat.setLikeStatus(0);
            chat.setLikeTimes(chat.getLikeTimes() - 1);
            viewDelegate.showToast(getString(R.string.post_cancel_like));
        } else {
            chat.setLikeStatus(1);
            chat.setLikeTimes(chat.getLikeTimes() + 1);
            viewDelegate.loadHelper.cancelToast();
            viewDelegate.lottieView.playAnimation();
        }
        viewDelegate.updateStatus(chat);
        chatLogic.likeChat(chat.getThreadId(), 1);
    }

    @Override
    protected void onResponse(Message msg) {
        // After a reply is sent, the current page reloads so the new reply appears.
        if (msg.what == R.id.notify_sendReplySuccess) {
            queryChatDetailAndComments(mCurrentPageIndex);
        } else {
            super.onResponse(msg);
        }
    }

    @Override
    protected void onSuccess(int id, Object result, String msg) {
        super.onSuccess(id, result, msg);
        switch (id) {
            case R.id.queryChatDetail:
                viewDelegate.hideLoadView();
                chat = (Chat) result;
                // Page 1 shows the post header; if a later-page load had hidden it, it is shown
                // again and the app bar collapses without animation. Other pages hide the header.
                if (mCurrentPageIndex == 1) {
                    viewDelegate.updatePostDetail(chat);
                    //第一页重置滚动
                    if (viewDelegate.vPost.getVisibility() == View.GONE) {
                        viewDelegate.vPost.setVisibility(View.VISIBLE);
                        viewDelegate.appBar.setExpanded(false, false);
                    }
                } else {
                    viewDelegate.updatePostDetail(chat);
                    viewDelegate.vPost.setVisibility(View.GONE);
                }
                // The listener is replaced on every detail response. Both callbacks send likeChat
                // with 2 and the reply id, but only unLike checks for a signed-in user.
                viewDelegate.adapter.setLikeListener(new LikeListener() {
                    @Override
                    public void like(String tid) {
                        viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_like_success));
                        chatLogic.likeChat(tid, 2);
                    }

                    @Override
                    public void unLike(String tid) {
                        if (AppDroid.getInstance().getUserInfo() == null) {
                            IntentUtils.startActivity(ChatDetailActivity.this, SignInActivity.class);
                        } else {
                            viewDelegate.showToast(getString(R.string.post_cancel_like));
                            chatLogic.likeChat(tid, 2);
                        }
                    }
                });
                viewDelegate.refreshLayout.finishRefresh(true);
                viewDelegate.refreshLayout.finishLoadMore(0);
                // If the server reports fewer pages than requested, the index steps back one;
                // asking for page 4 with 3 pages leaves 3. With 0 pages, page 1 drops to 0 and the
                // next check raises it back to 1.
                if (mCurrentPageIndex > chat.getReplyList().getPages()) {
                    mCurrentPageIndex--;
                }
                if (mCurrentPageIndex < 1) {
                    mCurrentPageIndex = 1;
                }
                // Load-more is turned off on or past the last page, including when there are 0
                // pages.
                if (mCurrentPageIndex >= chat.getReplyList().getPages()) {
                    viewDelegate.refreshLayout.setEnableLoadMore(false);
                } else {
                    viewDelegate.refreshLayout.setEnableLoadMore(true);
                }
                break;
            case R.id.likeChat:
                // The like list is fetched with the thread's id, even after a reply like.
                chatLogic.queryChatLike(chat.getThreadId());
                break;
            case R.id.queryChatLike:
                viewDelegate.refreshLikeList((List) result);
                break;
        }
    }

    @Override
    protected void onFailure(int id, Object result, String bizCode, String msg) {
        super.onFailure(id, result, bizCode, msg);
        if (id == R.id.queryChatDetail) {
            viewDelegate.hideLoadView();
            // A failure on page 1 replaces the content with an error view whose retry reloads page
            // 1. On later pages only a toast is shown.
            if (mCurrentPageIndex == 1) {
                viewDelegate.showLoadError(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDelegate.showLoadView();
                        queryChatDetailAndComments(1);
                    }
                });
            } else {
                viewDelegate.showToast(msg);
            }
            viewDelegate.refreshLayout.finishRefresh(false);
            viewDelegate.refreshLayout.finishLoadMore(0);

            // Restores the page that was shown before the failed request.
            mCurrentPageIndex = mLastPageIndex;
        }
    }
}
