/*
 * Loads all saved search words through background SearchHistoryTask jobs and handles their results
 * in onSuccess, where the request id tells them apart. A delete or clear-all finishes by starting
 * a fresh query, so the list is rebuilt from the stored history rather than edited in place. The
 * clear-all control is shown only while at least one word exists.
 */
package com.zenvevel.motorfans.ui.home.search.history;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryTask;

import java.util.List;

import library.common.framework.task.TaskExecutor;

public class SearchHistoryFragment extends BaseFragment<SearchHistoryDelegate> {

    @Override
    protected Class<SearchHistoryDelegate> getDelegateClass() {
        return SearchHistoryDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The history is requested as soon as the fragment is created.
        query();
    }

    public void query() {
        viewDelegate.showLoadView();
        TaskExecutor.getInstance().execute(SearchHistoryTask.query(this, SearchHistoryDBHelper.SearchHistoryType.ALL));
    }

    public void delete(String word) {
        TaskExecutor.getInstance().execute(SearchHistoryTask.delete(this, word, SearchHistoryDBHelper.SearchHistoryType.ALL));
    }

    public void deleteAll() {
        TaskExecutor.getInstance().execute(SearchHistoryTask.deleteAll(this, SearchHistoryDBHelper.SearchHistoryType.ALL));
    }

    @Override
    protected void onSuccess(int requestId, Object responseBody, String rawJsonData) {
        super.onSuccess(requestId, responseBody, rawJsonData);
        // Deletes never change the adapter directly; the re-query below reloads the remaining
        // words.
        if (requestId == R.id.deleteAllHistory || requestId == R.id.deleteHistory) {//删除
            viewDelegate.hideProgress();
            query();
        } else if (requestId == R.id.queryHistory) {//查询
            viewDelegate.hideLoadView();
            List<String> historyWords = (List<String>) responseBody;
            // A null or empty result shows the empty state, whose tap re-runs the query. It also
            // hides clear-all, since there is nothing to clear.
            if (historyWords == null || historyWords.size() == 0) {
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query();
                    }
                });
                viewDelegate.vClearHistory.setVisibility(View.GONE);
            } else {
                viewDelegate.showHistory(historyWords);
                viewDelegate.vClearHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object responseBody, String errorCode, String errorMsg) {
        super.onFailure(requestId, responseBody, errorCode, errorMsg);
    }
}
