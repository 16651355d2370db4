/*
 * Shows one forum thread and its replies, 30 replies per page, loading through ForumLogic and
 * reacting to results in onSuccess and onFailure. The static launchers put the thread id, and
 * optionally a page index and row from getBundle, into the extras. onCreate reads those extras,
 * wires the favorite, like, author-only, close, refresh and load-more actions, and then requests
 * the starting page. Every reply load goes through queryPostDetailAndComments, which records the
 * requested page in mCurrentPageIndex before sending so the callbacks know which page answered.
 * The latest Post result is kept in postDetail and is changed locally after favorite and like
 * calls succeed.
 */
package com.zenvevel.motorfans.ui.forum.post.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.logic.ScoreLogic;
import com.zenvevel.motorfans.ui.forum.post.post.view.PostDetailDelegate;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import library.common.App;
import library.common.util.IntentUtils;

public class PostDetailActivity extends BaseActivity<PostDetailDelegate> implements UMApp.ShareListener {
    /**
     * Thread id read from the extras in onCreate and passed to every ForumLogic call.
     */
    String tId;
    ForumLogic forumLogic;
    ScoreLogic scoreLogic;
    /**
     * When true, queries ask for the author's replies only; the author button flips it and reloads
     * from page 1.
     */
    boolean viewAuthorOnly;
    /**
     * Page most recently requested; it is set before each request and stepped back in onSuccess or
     * onFailure when that page is past the end or fails.
     */
    int mCurrentPageIndex = 1;
    /**
     * Row to scroll to after the next successful load; -1 means none, and it is reset to -1 after
     * use so later loads keep their scroll position.
     */
    int pagePosition;

    /**
     * Null until a queryPostDetail succeeds; the favorite, like and share handlers read it, so
     * they rely on a load having succeeded first.
     */
    Post postDetail;

    /**
     * Puts only tId in the extras, so onCreate falls back to page 1 and no scroll target.
     */
    public static void start(Activity activity, String tId) {
        Bundle bundle = new Bundle();
        bundle.putString("tId", tId);
        IntentUtils.startActivity(activity, PostDetailActivity.class, bundle);
    }

    /**
     * Starting from the top activity keeps the screen in the current task; a bare Context needs
     * FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK clears that task before this screen starts.
     */
    public static void startByPush(Context context, String tId) {
        Bundle bundle = new Bundle();
        bundle.putString("tId", tId);
        Activity activity = App.getInstance().getUiStateHelper().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, PostDetailActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PostDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Same as start, but the extras also carry the page and row from getBundle.
     */
    public static void startWithReplyPosition(Activity activity, String tId, int position) {
        IntentUtils.startActivity(activity, PostDetailActivity.class, getBundle(tId, position));
    }

    /**
     * Push variant of startWithReplyPosition, using the same top-activity or new-task choice as
     * startByPush.
     */
    public static void startWithReplyPositionByPush(Context context, String tId, int position) {
        Activity activity = App.getInstance().getUiStateHelper().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, PostDetailActivity.class);
            intent.putExtras(getBundle(tId, position));
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PostDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(getBundle(tId, position));
            context.startActivity(intent);
        }
    }

    /**
     * Converts a 1-based reply position into a page (30 per page, matching queryPostDetail) and a
     * row index on that page. For example, 45 gives pageIndex 2 and pagePosition 14, 60 gives
     * pageIndex 2 and pagePosition 29, and 5 gives pageIndex 1 and pagePosition 3. Positions up to
     * 30 are shifted down one more than later pages.
     */
    public static Bundle getBundle(String tId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("tId", tId);
        int pageIndex;
        // 分页数据计算
        if (position % 30 != 0) {
            pageIndex = position / 30 + 1;
        } else {
            pageIndex = position / 30;
        }
        int pagePosition = (position - 1) % 30;
        // Position 1 ends at -1 here, the same value onCreate treats as no scroll target.
        if (position <= 30)
            pagePosition--;
        bundle.putInt("pageIndex", pageIndex);
        bundle.putInt("pagePosition", pagePosition);
        return bundle;
    }

    @Override
    protected Class<PostDetailDelegate> getDelegateClass() {
        return PostDetailDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tId = getIntent().getStringExtra("tId");
        mCurrentPageIndex = getIntent().getIntExtra("pageIndex", 1);
        // Both defaults apply when the screen is opened through start or startByPush.
        pagePosition = getIntent().getIntExtra("pagePosition", -1);
        forumLogic = findLogic(new ForumLogic(this));
        scoreLogic = findLogic(new ScoreLogic(this));
        // Favorite and praise send a user with no user info to sign in instead of calling the
        // server.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.v_favorite:
                        if (AppDroid.getInstance().getUserInfo() == null)
                            IntentUtils.startActivity(PostDetailActivity.this, SignInActivity.class);
                        else
                            addFavorite();
                        break;
                    case R.id.v_praise:
                        if (AppDroid.getInstance().getUserInfo() == null)
                            IntentUtils.startActivity(PostDetailActivity.this, SignInActivity.class);
                        else
                            addLike();
                        break;
                    case R.id.v_author:
                        // The toast and button style are chosen from the value before it is
                        // flipped, and the reload starts at page 1 because the set of replies
                        // changes.
                        if (viewAuthorOnly) {
                            viewDelegate.showToast(getString(R.string.post_view_author_cancel));
                            viewDelegate.tvAuthor.setBackgroundResource(R.drawable.view_atuhor_unselected);
                            viewDelegate.tvAuthor.setTextColor(ContextCompat.getColor(PostDetailActivity.this, R.color.c_666666));
                        } else {
                            viewDelegate.showToast(getString(R.string.post_view_author));
                            viewDelegate.tvAuthor.setBackgroundResource(R.drawable.view_atuhor_selected);
                            viewDelegate.tvAuthor.setTextColor(ContextCompat.getColor(PostDetailActivity.this, R.color.c_ffffff));
                        }
                        viewAuthorOnly = !viewAuthorOnly;
                        queryPostDetailAndComments(1);
                        break;
                }
            }
        }, R.id.v_favorite, R.id.v_praise, R.id.v_author);
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.id.v_close);

        viewDelegate.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh steps back one page, never below 1, and reloads it; on page 3 it
                // loads page 2.
                if (mCurrentPageIndex > 1)
                    mCurrentPageIndex--;
                queryPostDetailAndComments(mCurrentPageIndex);
            }
        });
        viewDelegate.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // queryPostDetailAndComments advances the index before the response arrives, and
                // the callbacks step it back if that page is past the end or fails.
                queryPostDetailAndComments(mCurrentPageIndex + 1);
            }
        });
        // The load view is hidden again in both onSuccess and onFailure for queryPostDetail.
        viewDelegate.showLoadView();
        queryPostDetailAndComments(mCurrentPageIndex);
    }

    /**
     * Page size 30 here must match the arithmetic in getBundle, or reply positions open on the
     * wrong page or row.
     */
    public void queryPostDetailAndComments(int pageIndex) {
        mCurrentPageIndex = pageIndex;
        forumLogic.queryPostDetail(tId, viewAuthorOnly, pageIndex, 30);
    }

    @Override
    public void onShareSuccess() {
        viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_share_success));
        // Reports the share to the server and asks for share points; postDetail must already be
        // loaded.
        forumLogic.sharePost(postDetail.getTid());
        scoreLogic.scoreShare("17");
    }

    @Override
    public void onShareFailure() {
        viewDelegate.showToast(getString(R.string.post_share_failure));
    }

    void addFavorite() {
        // A favStatus of 1 means the thread is already a favorite, so the call removes it; the
        // local status and count change only in onSuccess.
        if (postDetail.getFavStatus() == 1)
            forumLogic.delPostFavorite(tId);
        else
            forumLogic.addPostFavorite(tId);
    }

    void addLike() {
        // Both branches call likePost, so the server toggles the like; only a new like cancels the
        // pending toast and plays the animation, and onSuccess flips the local status.
        if (postDetail.getLikeStatus() == 1)
            forumLogic.likePost(tId);
        else {
            forumLogic.likePost(tId);
            viewDelegate.loadHelper.cancelToast();
            viewDelegate.lottieView.playAnimation();
        }
    }

    @Override
    protected void onResponse(Message message) {
        // A detail refresh goes back to page 1, while a comment refresh reloads the current page;
        // any other message goes to the base class.
        if (message.what == R.id.notify_refreshPostDetail)
            queryPostDetailAndComments(1);
        else if (message.what == R.id.notify_refreshPostComment)
            queryPostDetailAndComments(mCurrentPageIndex);
        else
            super.onResponse(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMApp so a QQ share can complete.
        UMApp.onActivityResultByQQ(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share state held for this activity.
        UMApp.releaseShare(this);
    }

    @Override
    protected void onSuccess(int requestId, Object obj, String strMsg) {
        super.onSuccess(requestId, obj, strMsg);
        switch (requestId) {
            case R.id.queryPostDetail:
                viewDelegate.hideLoadView();
                postDetail = (Post) obj;
                // Page 1 shows the post header, and if it was hidden by an earlier page it is
                // shown again with the app bar collapsed without animation; later pages hide the
                // header.
                if (mCurrentPageIndex == 1) {
                    viewDelegate.updatePostDetail(postDetail);
                    if (viewDelegate.vPost.getVisibility() == View.GONE) {
                        viewDelegate.vPost.setVisibility(View.VISIBLE);
                        viewDelegate.appBar.setExpanded(false, false);
                    }
                } else {
                    viewDelegate.updatePostDetail(postDetail);
                    viewDelegate.vPost.setVisibility(View.GONE);
                }
                viewDelegate.refreshLayout.finishRefresh(true);
                viewDelegate.refreshLayout.finishLoadMore(0);
                // If the page asked for is past the total, for example page 4 of 3, the index
                // falls back to the last page, and load-more is disabled while on the last page.
                if (mCurrentPageIndex > postDetail.getPosts().getPages())
                    mCurrentPageIndex--;
                if (mCurrentPageIndex == postDetail.getPosts().getPages())
                    viewDelegate.refreshLayout.setEnableLoadMore(false);
                else
                    viewDelegate.refreshLayout.setEnableLoadMore(true);

                // Scrolls only after the first successful load, then clears the target.
                if (pagePosition != -1) {
                    viewDelegate.scrollToRV(pagePosition);
                    pagePosition = -1;
                }
                break;
            case R.id.addPostFavorite:
                viewDelegate.hideProgress();
                // Updates the local counters after the server confirms and posts
                // notify_favoritePostChanged, which makes a PostListFragment in favorites mode
                // reload.
                postDetail.setFavStatus(1);
                postDetail.setFavtimes(postDetail.getFavtimes() + 1);
                viewDelegate.updateStatus(postDetail);
                EventUtils.postMessage(R.id.notify_favoritePostChanged);
                viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_fav_success));
                break;
            case R.id.delPostFavorite:
                viewDelegate.hideProgress();
                postDetail.setFavStatus(0);
                postDetail.setFavtimes(postDetail.getFavtimes() - 1);
                viewDelegate.updateStatus(postDetail);
                EventUtils.postMessage(R.id.notify_favoritePostChanged);
                viewDelegate.showToast(getString(R.string.post_cancel_fav));
                break;
            case R.id.likePost:
                viewDelegate.hideProgress();
                // A status of 1 becomes 0 with the count lowered by one; 0 becomes 1 with the
                // count raised by one; any other value is left as is, but the view is still
                // refreshed.
                if (postDetail.getLikeStatus() == 1) {
                    postDetail.setLikeStatus(0);
                    postDetail.setLiketimes(postDetail.getLiketimes() - 1);
                    viewDelegate.showToast(getString(R.string.post_cancel_like));
                } else if (postDetail.getLikeStatus() == 0) {
                    postDetail.setLikeStatus(1);
                    postDetail.setLiketimes(postDetail.getLiketimes() + 1);
                }
                viewDelegate.updateStatus(postDetail);
                break;
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        switch (requestId) {
            case R.id.queryPostDetail:
                viewDelegate.hideLoadView();
                // The full error view with retry appears only when page 1 failed or nothing has
                // loaded yet; otherwise a toast shows and the index steps back, so a failed
                // load-more for page 3 returns it to 2.
                if (mCurrentPageIndex == 1 || postDetail == null)
                    viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDelegate.showLoadView();
                            queryPostDetailAndComments(mCurrentPageIndex);
                        }
                    });
                else {
                    viewDelegate.showToast(errmsg);
                    mCurrentPageIndex--;
                }
                // Both indicators are finished because either refresh or load-more could have
                // started the request.
                viewDelegate.refreshLayout.finishRefresh(false);
                viewDelegate.refreshLayout.finishLoadMore(0);
                break;
            case R.id.addPostFavorite:
            case R.id.delPostFavorite:
            case R.id.likePost:
                // postDetail is left unchanged, so the view keeps its previous favorite and like
                // state.
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);
                break;
        }
    }
}
