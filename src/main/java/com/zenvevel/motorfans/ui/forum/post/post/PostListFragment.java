/*
 * Lists forum posts from one of seven sources chosen by the fromType argument, 30 per page from
 * page 1, through a PageWrapper that fills the delegate's adapter. Each factory method stores
 * fromType plus only the arguments its source needs; onCreate reads them and builds the wrapper,
 * whose load callback routes by fromType to ForumLogic, MyLogic or MotorLogic. Loading waits until
 * the fragment is first shown. Results return through onSuccess and onFailure, which update the
 * adapter and refresh layout, end the wrapper's load and turn nested scrolling back on. The
 * favorites list also reloads when a favorite changes elsewhere.
 */
package com.zenvevel.motorfans.ui.forum.post.post;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.logic.MyLogic;
import com.zenvevel.motorfans.ui.forum.post.post.view.PostListDelegate;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;

/**
 * 帖子列表
 */
public class PostListFragment extends BaseFragment<PostListDelegate> {
    /**
     * These values are stored under fromType and passed to the adapter through setFromType, so
     * each must stay distinct.
     */
    public static final int FROM_FORUM = 1;//论坛内某一话题下所有帖子
    public static final int FROM_FORUM_HOME = 2;//论坛首页(全）下各个话题帖子，传有话题信息
    public static final int FROM_MY = 3;//我的帖子
    public static final int FROM_FORUM_TOP = 6;//论坛首页（全）-置顶帖
    public static final int FROM_FORUM_NEW = 4;//论坛首页（全）-最新帖
    public static final int FROM_MY_FAVORITE = 5;//我的收藏
    public static final int FROM_FORUM_MOTOR_DETAIL = 7;//车型详情下的帖子
    /**
     * Forum id, set only by newForum and newForumHome; null for the other sources.
     */
    String fid;
    /**
     * Set only by newMotorDetail and used only by the motor detail query.
     */
    String motorId;
    /**
     * Picks the data source in load and the special cases in onSuccess and onResponse.
     */
    private int fromType;

    public static PostListFragment newForum(String fid) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putInt("fromType", FROM_FORUM);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PostListFragment newNewestPost() {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", FROM_FORUM_NEW);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PostListFragment newTopPost() {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", FROM_FORUM_TOP);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The only factory that stores sortType; it is passed on to queryForumSpecialPostList.
     */
    public static PostListFragment newForumHome(String fid, int sortType) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putInt("sortType", sortType);
        bundle.putInt("fromType", FROM_FORUM_HOME);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PostListFragment newMyPost() {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", FROM_MY);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PostListFragment newMyFavorite() {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", FROM_MY_FAVORITE);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PostListFragment newMotorDetail(String motorId) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", FROM_FORUM_MOTOR_DETAIL);
        bundle.putString("motorId", motorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreate overwrites this, and Bundle.getInt returns 0 when the key is absent, so only
     * newForumHome supplies a chosen value.
     */
    int sortType = -1;
    ForumLogic forumLogic;
    MyLogic myLogic;
    MotorLogic motorLogic;
    PageWrapper pageWrapper;
    /**
     * Guards onShow so the first load runs once, however often the fragment is shown.
     */
    boolean hasRequested;

    @Override
    protected Class<PostListDelegate> getDelegateClass() {
        return PostListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        fromType = getArguments().getInt("fromType");
        fid = getArguments().getString("fid");
        sortType = getArguments().getInt("sortType");
        motorId = getArguments().getString("motorId");
        forumLogic = findLogic(new ForumLogic(this));
        myLogic = findLogic(new MyLogic(this));
        motorLogic = findLogic(new MotorLogic(this));

        initData();
    }

    void initData() {
        viewDelegate.adapter.setFromType(fromType);
        // The start page and size set here are what the wrapper passes to load; the 30 must match
        // the noMoreData check in onSuccess.
        pageWrapper = new PageWrapper<Post>(viewDelegate.adapter, new Page1() {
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
                switch (fromType) {
                    case FROM_FORUM://论坛内某一话题下所有帖子
                        forumLogic.queryForumPostList(fid, pageIndex, pageSize);
                        break;
                    case FROM_FORUM_HOME://论坛首页(全）下各个话题帖子
                        forumLogic.queryForumSpecialPostList(fid, sortType, pageIndex, pageSize);
                        break;
                    case FROM_MY://我的帖子
                        myLogic.queryMyPostList(pageIndex, pageSize);
                        break;
                    case FROM_FORUM_TOP:
                        forumLogic.queryForumTopPostList(pageIndex, pageSize);
                        break;
                    case FROM_FORUM_NEW:
                        forumLogic.queryForumNewPostList(pageIndex, pageSize);
                        break;
                    case FROM_MY_FAVORITE:
                        myLogic.queryMyFavoritePost(pageIndex, pageSize);
                        break;
                    case FROM_FORUM_MOTOR_DETAIL:
                        // Motor detail ignores pageIndex and pageSize and fetches a single list,
                        // which onSuccess always treats as having no more data.
                        motorLogic.queryMotorForums(motorId);
                        break;
                }
            }
        });
        viewDelegate.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page, which onSuccess then treats as a
                // replacement of the list.
                pageWrapper.loadPage(true);
            }
        });
        viewDelegate.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nested scrolling is turned off during a load-more and turned back on in both
                // onSuccess and onFailure.
                viewDelegate.rv.setNestedScrollingEnabled(false);
                pageWrapper.loadPage(false);
            }
        });
    }


    @Override
    public void onShow() {
        super.onShow();
        // Defers the first request until the fragment is first shown instead of running it in
        // onCreate.
        if (!hasRequested) {
            hasRequested = true;
            viewDelegate.showLoadView();
            pageWrapper.loadPage(true);
        }
    }

    @Override
    protected void onResponse(Message message) {
        // Only the favorites list reloads on a favorite change; every other message, or this one
        // in other modes, goes to the base class.
        if (message.what == R.id.notify_favoritePostChanged && fromType == FROM_MY_FAVORITE)
            pageWrapper.loadPage(true);
        else
            super.onResponse(message);
    }

    @Override
    protected void onSuccess(int requestId, Object obj, String strMsg) {
        super.onSuccess(requestId, obj, strMsg);
        switch (requestId) {
            case R.id.queryForumPostList:
            case R.id.queryForumSpecialPostList:
            case R.id.queryMyPostList:
            case R.id.queryForumTopPostList:
            case R.id.queryForumNewPostList:
            case R.id.queryMyFavoritePost:
            case R.id.queryMotorForums:
                // All seven list requests share one handler, since each result is a PageResponse
                // of Post.
                PageResponse<Post> homeResponse = (PageResponse<Post>) obj;
                List<Post> posts = homeResponse.getData();
                boolean hasData = posts != null && posts.size() > 0;
                // A short page marks the end, so 12 posts means no more; exactly 30 leaves
                // load-more on, and the next page may come back empty.
                boolean noMoreData = posts == null || posts.size() < 30 || fromType == FROM_FORUM_MOTOR_DETAIL;
                viewDelegate.hideLoadView();
                // On the first page, data replaces the list or an empty view with retry appears;
                // on later pages any data is appended.
                if (pageWrapper.isFirstPage()) {
                    if (!hasData)
                        viewDelegate.showLoadEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDelegate.showLoadView();
                                pageWrapper.loadPage(true);
                            }
                        });
                    else
                        viewDelegate.adapter.setDataSource(posts);
                    viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                    viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
                } else {
                    if (hasData) {
                        viewDelegate.adapter.appendData(posts);
                        viewDelegate.adapter.notifyDataSetChanged();
                    }
                    // Ends the load-more with no delay and passes whether data came and whether
                    // the end was reached.
                    viewDelegate.smartRefreshLayout.finishLoadMore(0, hasData, noMoreData);
                }
                pageWrapper.finishLoad(hasData);
                viewDelegate.rv.setNestedScrollingEnabled(true);
                break;
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        switch (requestId) {
            case R.id.queryForumPostList:
            case R.id.queryForumSpecialPostList:
            case R.id.queryMyPostList:
            case R.id.queryForumTopPostList:
            case R.id.queryMyFavoritePost:
            case R.id.queryForumNewPostList:
            case R.id.queryMotorForums:
                viewDelegate.hideLoadView();
                if (pageWrapper.isFirstPage()) {
                    viewDelegate.smartRefreshLayout.finishRefresh(false);
                    // The error view appears only when the list is empty; items already shown stay
                    // visible after a failed refresh.
                    if (viewDelegate.adapter.getItemCount() == 0)
                        viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewDelegate.showLoadView();
                                pageWrapper.loadPage(true);
                            }
                        });
                } else {
                    viewDelegate.showToast(errmsg);
                }
                // Called in both branches so a pending load-more never stays spinning.
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
                pageWrapper.finishLoad(false);
                viewDelegate.rv.setNestedScrollingEnabled(true);
                break;
        }
    }
}
