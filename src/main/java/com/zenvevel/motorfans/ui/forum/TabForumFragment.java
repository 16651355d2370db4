/*
 * Loads the forum tab's data and passes it to TabForumDelegate. onCreate shows the load view and
 * queries the home page through ForumLogic, and pull-to-refresh runs the same query. Results come
 * back to onSuccess and onFailure by request id: the home page fills the banner, channel row and
 * post-list tabs, and the history query fills the frequently used forums. onResume reloads history
 * for signed-in users, and login or logout notifications only toggle the history section.
 * forumHomeResponse stays null until the first successful load, and that decides how a failure is
 * shown.
 */
package com.zenvevel.motorfans.ui.forum;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Channel;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.ForumHomeResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.logic.history.ForumHistoryTask;
import com.zenvevel.motorfans.ui.forum.post.post.PostListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.task.TaskExecutor;

public class TabForumFragment extends BaseFragment<TabForumDelegate> {

    public static final String FRAGMENT_TAG = "forum";

    ForumLogic forumLogic;

    @Override
    protected Class<TabForumDelegate> getDelegateClass() {
        return TabForumDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        forumLogic = findLogic(new ForumLogic(this));
        /*
         *下拉刷新
         */
        viewDelegate.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                forumLogic.queryForumHomePage();
            }
        });
        queryForumHomePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the history list updates after returning from other screens; it
        // is skipped when signed out.
        refreshForumHistory();
    }

    /**
     * 加载页面数据
     */
    void queryForumHomePage() {
        viewDelegate.showLoadView();
        forumLogic.queryForumHomePage();
    }

    /**
     * 刷新常用版块
     */
    void refreshForumHistory() {
        if (isLoggedIn()) {
            TaskExecutor.getInstance().execute(ForumHistoryTask.query(this));
        }
    }

    /**
     * 已登录
     *
     * @return true 已登录
     */
    boolean isLoggedIn() {
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        return userInfo != null;
    }

    @Override
    protected void onResponse(final Message msg) {
        // Login and logout messages are consumed here and are not passed to the base handler.
        if (msg.what != R.id.notify_login && msg.what != R.id.notify_logout) {
            super.onResponse(msg);
        } else {
            viewDelegate.refresh();
        }
    }

    /**
     * Null until the first successful home page load; later refreshes replace it, and onFailure
     * uses it to pick between a full error page and a toast.
     */
    ForumHomeResponse forumHomeResponse;

    @Override
    protected void onSuccess(final int requestId, final Object response, final String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        switch (requestId) {
            case R.id.queryForumHomePage:
                viewDelegate.hideLoadView();
                viewDelegate.refreshLayout.finishRefresh(true);
                forumHomeResponse = (ForumHomeResponse) response;
                //初始化banner
                viewDelegate.initBanner(forumHomeResponse.getBanners());
                //摩托板块
                viewDelegate.initPlate(forumHomeResponse.getChannels());

                List<Channel> forums = forumHomeResponse.getForums();
                List<Fragment> fragments = new ArrayList<>();
                List<String> titles = new ArrayList<>();

                //热帖
                fragments.add(PostListFragment.newNewestPost());
                titles.add(getString(R.string.post_hot));

                for (Channel forum : forums) {
                    fragments.add(PostListFragment.newForum(forum.getId()));
                    titles.add(forum.getChannelName());
                }
                viewDelegate.showForumCategory(fragments, titles);
                break;
            case R.id.queryForumHistory:
                List<Forum> forumList = (List<Forum>) response;
                viewDelegate.initForumHistory(forumList);
                break;
        }
    }

    @Override
    protected void onFailure(final int requestId, final Object response, final String responseCode, final String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        switch (requestId) {
            case R.id.queryForumHomePage:
                viewDelegate.hideLoadView();
                //如果没有初始数据，显示错误页面
                if (forumHomeResponse == null) {
                    viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            queryForumHomePage();
                        }
                    });
                } else {
                    viewDelegate.refreshLayout.finishRefresh(false);
                    viewDelegate.showToast(errmsg);
                }
                break;
        }
    }
}
