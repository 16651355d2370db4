/*
 * Runs forum-history database work as Task objects. Each factory method picks a task id and, for a
 * save, attaches the Forum. doInBackground switches on that id to call ForumHistoryDBHelper. Every
 * run returns an InfoResult with code "0"; only the query sets data, which is the forum list,
 * newest first.
 */
package com.zenvevel.motorfans.logic.history;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.base.framework.InfoResult;

import java.util.List;

import library.common.framework.task.Task;

public class ForumHistoryTask extends Task {
    ForumHistoryDBHelper historyDBHelper;
    Forum forum;

    public ForumHistoryTask(int taskId, Object subscriber) {
        super(taskId, subscriber);
        historyDBHelper = new ForumHistoryDBHelper();
    }

    public static ForumHistoryTask query(Object subscriber) {
        return new ForumHistoryTask(R.id.queryForumHistory, subscriber);
    }

    public static ForumHistoryTask save(Object subscriber, Forum forum) {
        ForumHistoryTask historyQueryTask = new ForumHistoryTask(R.id.saveForumHistory, subscriber);
        historyQueryTask.forum = forum;
        return historyQueryTask;
    }

    @Override
    public Object doInBackground() {
        InfoResult<List<Forum>> infoResult = new InfoResult<>();
        // The code is set to "0" unconditionally, and a save leaves the data unset. Subscribers
        // can tell the two operations apart only by the task id.
        infoResult.setCode("0");

        switch (taskId) {
            case R.id.queryForumHistory:
                infoResult.setData(historyDBHelper.queryAll());
                break;
            case R.id.saveForumHistory:
                historyDBHelper.save(forum);
                break;
        }
        return infoResult;
    }
}
