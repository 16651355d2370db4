/*
 * Shows one forum's detail page and lets the user follow or unfollow it. onCreate reads the forum
 * id and sends queryForumDetail, and pull-to-refresh and the retry button send the same request
 * again. Results come back through onSuccess and onFailure, matched by R.id request id. The
 * `forum` field holds the last loaded detail and is shared with the follow button, whose add or
 * delete request updates that field and the view locally. After a follow change,
 * notify_favoriteForum is posted through EventUtils.
 */
package com.zenvevel.motorfans.ui.forum.forum;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.ForumLogic;
import com.zenvevel.motorfans.logic.history.ForumHistoryTask;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.forum.forum.view.ForumHomeDelegate;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import library.common.framework.task.TaskExecutor;
import library.common.util.IntentUtils;

public class ForumHomeActivity extends BaseActivity<ForumHomeDelegate> {
    /**
     * Forum id from the launching intent's "fid" extra. Every detail query uses it, while the
     * follow requests use forum.getFid() from the loaded detail.
     */
    String fid;

    ForumLogic forumLogic;
    /**
     * Latest detail returned by queryForumDetail. It stays null until the first success, and
     * onFailure uses that to choose between a full error page and a toast.
     */
    Forum forum;

    /**
     * Stores fid under the "fid" key that onCreate reads back.
     */
    public static void start(Activity activity, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        IntentUtils.startActivity(activity, ForumHomeActivity.class, bundle);
    }

    @Override
    protected Class<ForumHomeDelegate> getDelegateClass() {
        return ForumHomeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        fid = getIntent().getStringExtra("fid");

        forumLogic = findLogic(new ForumLogic(this));

        // Pull-to-refresh queries again without showLoadView, so the current content stays
        // visible. onSuccess and onFailure end the refresh animation.
        viewDelegate.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                forumLogic.queryForumDetail(fid);
            }
        });

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-out users are sent to SignInActivity and no follow request is made.
                if (AppDroid.getInstance().getUserInfo() == null) {
                    IntentUtils.startActivity(ForumHomeActivity.this, SignInActivity.class);
                } else {
                    // Status 1 means already followed, so unfollowing asks for confirmation first;
                    // any other status follows at once. In both cases the progress shown here
                    // stays until onSuccess or onFailure hides it.
                    if (forum.getStatus() == 1) {
                        ConfirmDialog.show(ForumHomeActivity.this)
                                .setMessage(getString(R.string.plate_del_favorite))
                                .setConfirmColor(ContextCompat.getColor(ForumHomeActivity.this, R.color.c_2873FF))
                                .setListener(new ConfirmDialog.DialogListener() {
                                    @Override
                                    public void onConfirm(DialogFragment dialog) {
                                        dialog.dismiss();
                                        viewDelegate.showProgress(null, true);
                                        forumLogic.delForumFavorite(forum.getFid());
                                    }

                                    @Override
                                    public void onCancel(DialogFragment dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        viewDelegate.showProgress(null, true);
                        forumLogic.addForumFavorite(forum.getFid());
                    }
                }
            }
        }, R.id.tv_follow);

        // The first load shows the full loading view, unlike the refresh path.
        query();
    }

    void query() {
        viewDelegate.showLoadView();
        forumLogic.queryForumDetail(fid);
    }


    @Override
    protected void onSuccess(int requestId, Object data, String message) {
        super.onSuccess(requestId, data, message);
        viewDelegate.hideLoadView();
        if (requestId == R.id.queryForumDetail) {
            viewDelegate.refreshLayout.finishRefresh(true);
            forum = (Forum) data;
            viewDelegate.init(forum);
            // Each successful load, refreshes included, submits a task on TaskExecutor that saves
            // this forum to history.
            TaskExecutor.getInstance().execute(ForumHistoryTask.save(this, forum));
        } else if (requestId == R.id.delForumFavorite) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(getString(R.string.post_cancel_fav));
            // Status is changed locally instead of querying again. notify_favoriteForum then lets
            // any screen listening for that id reload its own list.
            forum.setStatus(0);
            viewDelegate.updateFavStatus(forum);

            EventUtils.postMessage(R.id.notify_favoriteForum);
        } else if (requestId == R.id.addForumFavorite) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_fav_success));
            forum.setStatus(1);
            viewDelegate.updateFavStatus(forum);

            EventUtils.postMessage(R.id.notify_favoriteForum);
        }
    }

    @Override
    protected void onFailure(int requestId, Object data, String code, String message) {
        super.onFailure(requestId, data, code, message);
        viewDelegate.hideLoadView();
        if (requestId == R.id.queryForumDetail) {
            // With no forum loaded there is nothing to show, so a full error view offers a retry
            // through query(). After a failed refresh the old content stays and only a toast
            // appears.
            if (forum == null) {
                viewDelegate.showLoadError(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query();
                    }
                });
            } else {
                viewDelegate.showToast(message);
                viewDelegate.refreshLayout.finishRefresh(false);
            }
        } else if (requestId == R.id.delForumFavorite
                || requestId == R.id.addForumFavorite) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        }
    }
}
