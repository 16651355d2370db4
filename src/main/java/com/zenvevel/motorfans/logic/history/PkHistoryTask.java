/*
 * Wraps PkHistoryDBHelper in Task objects. Each static factory picks a task id and stores what
 * that operation needs: a Motor to save, ids to delete, or ids that limit a query. doInBackground
 * switches on the id to call the matching helper method. The result is always an InfoResult with
 * code "0", and only the query id sets data.
 */
package com.zenvevel.motorfans.logic.history;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.InfoResult;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.task.Task;

public class PkHistoryTask extends Task {
    PkHistoryDBHelper historyDBHelper;
    Motor motor;
    /**
     * motorIds is read only by the delete branch, and pkIdList only by the query branch.
     */
    String[] motorIds;
    ArrayList<String> pkIdList;

    public PkHistoryTask(int taskId, Object subscriber) {
        super(taskId, subscriber);
        historyDBHelper = new PkHistoryDBHelper();
    }

    public static PkHistoryTask query(Object subscriber) {
        return new PkHistoryTask(R.id.queryHistory, subscriber);
    }

    /**
     * Shares the task id of the plain query. When the list is non-empty it limits the result to
     * those motor ids.
     */
    public static PkHistoryTask query(Object subscriber, ArrayList<String> pkIdList) {
        PkHistoryTask historyQueryTask = new PkHistoryTask(R.id.queryHistory, subscriber);
        historyQueryTask.pkIdList = pkIdList;
        return historyQueryTask;
    }

    public static PkHistoryTask delete(Object subscriber, String... motorIds) {
        PkHistoryTask historyQueryTask = new PkHistoryTask(R.id.deleteHistory, subscriber);
        historyQueryTask.motorIds = motorIds;
        return historyQueryTask;
    }

    public static PkHistoryTask save(Object subscriber, Motor motor) {
        PkHistoryTask historyQueryTask = new PkHistoryTask(R.id.saveHistory, subscriber);
        historyQueryTask.motor = motor;
        return historyQueryTask;
    }

    @Override
    public Object doInBackground() {
        InfoResult<List<Motor>> infoResult = new InfoResult<>();
        infoResult.setCode("0");

        switch (taskId) {
            case R.id.queryHistory:
                // A null or empty list falls back to queryAll. This also keeps the helper's null
                // return for an empty array out of the result.
                if (pkIdList != null && pkIdList.size() > 0) {
                    // Copied into an array because PkHistoryDBHelper.query takes a String[].
                    String[] motorIds = new String[pkIdList.size()];
                    pkIdList.toArray(motorIds);
                    infoResult.setData(historyDBHelper.query(motorIds));
                } else {
                    infoResult.setData(historyDBHelper.queryAll());
                }
                break;
            case R.id.saveHistory:
                historyDBHelper.save(motor);
                break;
            case R.id.deleteHistory:
                historyDBHelper.delete(motorIds);
                break;
        }
        return infoResult;
    }
}
