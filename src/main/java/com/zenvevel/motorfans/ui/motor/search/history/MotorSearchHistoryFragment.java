/*
 * Loads, deletes and clears the locally stored motorcycle search history through SearchHistoryTask
 * jobs run on TaskExecutor, each tagged with the MOTOR history type. Results come back in
 * onSuccess by request id. Each delete reloads the list. A load either shows the words through the
 * delegate or shows an empty state with a retry. The clear-all view is shown only while there are
 * words.
 */
package com.zenvevel.motorfans.ui.motor.search.history;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryTask;

import java.util.List;

import library.common.framework.task.TaskExecutor;

public class MotorSearchHistoryFragment extends BaseFragment<MotorSearchHistoryDelegate> {

    @Override
    protected Class<MotorSearchHistoryDelegate> getDelegateClass() {
        return MotorSearchHistoryDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Loads the history as soon as the fragment is created, under the loading view.
        query();
    }

    /**
     * 历史词
     */
    public void query() {
        viewDelegate.showLoadView();
        //查询本地搜索历史
        TaskExecutor.getInstance().execute(SearchHistoryTask.query(this, SearchHistoryDBHelper.SearchHistoryType.MOTOR));
    }

    /**
     * 删除单个
     */
    public void delete(String word){
        TaskExecutor.getInstance().execute(SearchHistoryTask.delete(this, word, SearchHistoryDBHelper.SearchHistoryType.MOTOR));
    }

    /**
     * 全部删除
     */
    public void deleteAll(){
        TaskExecutor.getInstance().execute(SearchHistoryTask.deleteAll(this, SearchHistoryDBHelper.SearchHistoryType.MOTOR));
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        // Both delete kinds end with a fresh query, so the list and the clear-all view follow the
        // stored data.
        if (requestId == R.id.deleteAllHistory || requestId == R.id.deleteHistory) {
            viewDelegate.hideProgress();
            query();
        } else if (requestId == R.id.queryHistory) {
            viewDelegate.hideLoadView();

            List<String> historyWord = (List<String>) response;
            // A null or empty list counts as empty, and tapping the empty state queries again.
            if (historyWord == null || historyWord.size() == 0) {
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query();
                    }
                });
                viewDelegate.vClearHistory.setVisibility(View.GONE);
            } else {
                viewDelegate.showHistory(historyWord);
                viewDelegate.vClearHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
    }
}
