/*
 * Runs search-history operations as Task objects. Every factory builds a SearchHistoryDBHelper
 * bound to the given SearchHistoryType, chooses a task id and, for save and delete, stores the
 * keyword. doInBackground switches on the id to query, save, delete one keyword or clear the type.
 * It always returns an InfoResult with code "0", whose data is set only by the query.
 */
package com.zenvevel.motorfans.logic.history;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.InfoResult;

import java.util.List;

import library.common.framework.task.Task;

public class SearchHistoryTask extends Task {
    SearchHistoryDBHelper historyDBHelper;
    String keywords;

    /**
     * The search type is fixed here, so the task only touches rows of that one search kind.
     */
    public SearchHistoryTask(int taskId, Object subscriber, SearchHistoryDBHelper.SearchHistoryType searchHistoryType) {
        super(taskId, subscriber);
        historyDBHelper = new SearchHistoryDBHelper(searchHistoryType);
    }

    public static SearchHistoryTask query(Object subscriber, SearchHistoryDBHelper.SearchHistoryType searchHistoryType) {
        SearchHistoryTask historyQueryTask = new SearchHistoryTask(R.id.queryHistory,
                subscriber, searchHistoryType);
        return historyQueryTask;
    }

    /**
     * Removes every row holding this keyword under the given type. Rows with the same keyword
     * under other types stay.
     */
    public static SearchHistoryTask delete(Object subscriber, String keywords,
                                           SearchHistoryDBHelper.SearchHistoryType searchHistoryType) {
        SearchHistoryTask historyQueryTask = new SearchHistoryTask(R.id.deleteHistory,
                subscriber, searchHistoryType);
        historyQueryTask.keywords = keywords;
        return historyQueryTask;
    }

    public static SearchHistoryTask save(Object subscriber, String keywords,
                                         SearchHistoryDBHelper.SearchHistoryType searchHistoryType) {
        SearchHistoryTask historyQueryTask = new SearchHistoryTask(R.id.saveHistory,
                subscriber, searchHistoryType);
        historyQueryTask.keywords = keywords;
        return historyQueryTask;
    }

    /**
     * Clears only the rows of the given type; the other search kinds keep their history.
     */
    public static SearchHistoryTask deleteAll(Object subscriber,
                                              SearchHistoryDBHelper.SearchHistoryType searchHistoryType) {
        SearchHistoryTask historyQueryTask = new SearchHistoryTask(R.id.deleteAllHistory,
                subscriber, searchHistoryType);
        return historyQueryTask;
    }

    @Override
    public Object doInBackground() {
        InfoResult<List<String>> infoResult = new InfoResult<>();
        infoResult.setCode("0");

        // A task id that matches no case falls through. It returns a result with code "0" and no
        // data, doing no database work.
        switch (taskId) {
            case R.id.queryHistory:
                infoResult.setData(historyDBHelper.queryAll());
                break;
            case R.id.saveHistory:
                historyDBHelper.save(keywords);
                break;
            case R.id.deleteHistory:
                historyDBHelper.delete(keywords);
                break;
            case R.id.deleteAllHistory:
                historyDBHelper.deleteAll();
                break;
        }
        return infoResult;
    }
}
