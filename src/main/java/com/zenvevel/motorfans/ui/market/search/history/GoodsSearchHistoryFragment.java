/*
 * Manages the market search history: it loads stored keywords on creation and deletes one keyword
 * or all of them through background tasks. Results come back to onSuccess keyed by request id. A
 * delete result always triggers a fresh query, so the screen is rebuilt from storage after each
 * change. A null or empty query result shows an empty state whose click retries, and hides
 * clear-all; a non-empty result shows the list and reveals clear-all.
 */
package com.zenvevel.motorfans.ui.market.search.history;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryTask;

import java.util.List;

import library.common.framework.task.TaskExecutor;

public class GoodsSearchHistoryFragment extends BaseFragment<GoodsSearchHistoryDelegate> {
    @Override
    protected Class<GoodsSearchHistoryDelegate> getDelegateClass() {
        return GoodsSearchHistoryDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Loads the history as soon as the fragment is created.
        query();
    }

    public void query() {
        // The load view shown here is hidden only when a queryHistory result arrives in onSuccess.
        viewDelegate.showLoadView();
        TaskExecutor.getInstance().execute(SearchHistoryTask.query(this, SearchHistoryDBHelper.SearchHistoryType.MARKET));
    }

    public void delete(String keywords) {
        // Every task is scoped to the MARKET history type, so other history types are never read
        // or removed here.
        TaskExecutor.getInstance().execute(SearchHistoryTask.delete(this, keywords, SearchHistoryDBHelper.SearchHistoryType.MARKET));
    }

    public void deleteAll() {
        TaskExecutor.getInstance().execute(SearchHistoryTask.deleteAll(this, SearchHistoryDBHelper.SearchHistoryType.MARKET));
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        // Both delete results re-run the query instead of editing the shown list, so the displayed
        // keywords always come from storage.
        if (requestId == R.id.deleteAllHistory || requestId == R.id.deleteHistory) {
            viewDelegate.hideProgress();
            query();
        } else if (requestId == R.id.queryHistory) {
            viewDelegate.hideLoadView();
            // Unchecked cast: the query task is expected to return a list of keyword strings.
            List<String> historyList = (List<String>) response;
            // Null and empty results are treated alike. Tapping the empty state calls query again,
            // which shows the load view once more.
            if (historyList == null || historyList.size() == 0) {
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query();
                    }
                });
                viewDelegate.vClearHistory.setVisibility(View.GONE);
            } else {
                viewDelegate.showHistory(historyList);
                viewDelegate.vClearHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        // Failures go only to the base class; nothing here hides the load view shown by query.
        super.onFailure(requestId, response, responseCode, errmsg);
    }
}
