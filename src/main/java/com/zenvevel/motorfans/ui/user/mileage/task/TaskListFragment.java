/*
 * Shows one page of the task center. It fetches the task rules for its category through ScoreLogic
 * each time the page is shown and passes the result to its delegate. The category key arrives in
 * the fragment arguments, and a null key means the unfiltered "all" page. An empty result shows
 * the empty view and a failure shows the error view, and both offer a retry that repeats query.
 */
package com.zenvevel.motorfans.ui.user.mileage.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.TaskItem;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.ScoreLogic;

import java.util.List;

public class TaskListFragment extends BaseFragment<TaskListDelegate> {

    ScoreLogic scoreLogic;

    String taskId;

    public static Fragment newInstance(String taskId) {
        TaskListFragment taskListFragment = new TaskListFragment();
        Bundle args = new Bundle();
        // A null key is left out of the bundle, so getString in onCreate returns null for that
        // page and taskId stays null.
        if (taskId != null)
            args.putString("taskId", taskId);
        taskListFragment.setArguments(args);

        return taskListFragment;
    }

    @Override
    protected Class<TaskListDelegate> getDelegateClass() {
        return TaskListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        if (getArguments() != null)
            taskId = getArguments().getString("taskId");

        scoreLogic = findLogic(new ScoreLogic(this));

    }

    @Override
    public void onShow() {
        super.onShow();

        query();

    }

    void query() {

        viewDelegate.showLoadView();

        scoreLogic.ruleList(taskId);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        switch (requestId) {
            case R.id.ruleList:

                viewDelegate.hideLoadView();
                List<TaskItem> taskItemList = (List<TaskItem>) response;
                // A null list and an empty list are treated the same and both show the empty view.
                if (taskItemList == null || taskItemList.size() == 0) {
                    viewDelegate.showLoadEmpty(v -> query());
                } else
                    viewDelegate.setTaskList(taskId,taskItemList);

                break;
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);

        switch (requestId) {
            case R.id.ruleList:
                viewDelegate.showLoadError(errmsg, v -> query());

                break;
        }
    }
}
