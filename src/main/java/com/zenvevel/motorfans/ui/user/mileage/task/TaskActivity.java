/*
 * Loads the task category dictionary when the screen is created and hands it to the view delegate,
 * which builds the tab pages. A loading view covers the screen from the request until the success
 * or failure callback runs. On failure the error view's retry calls query again.
 */
package com.zenvevel.motorfans.ui.user.mileage.task;

import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.DictionaryLogic;

import java.util.List;

public class TaskActivity extends BaseActivity<TaskDelegate> {

    DictionaryLogic dictionaryLogic;

    @Override
    protected Class<TaskDelegate> getDelegateClass() {
        return TaskDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        dictionaryLogic = findLogic(new DictionaryLogic(this));

        query();
    }

    void query(){
        viewDelegate.showLoadView();

        dictionaryLogic.queryByType("event_classify");
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        viewDelegate.hideLoadView();

        // The response is cast without checking requestId, so every successful response on this
        // activity is treated as a Condition list and passed to initAdapter.
        List<Condition> dictList = (List<Condition>) response;

        viewDelegate.initAdapter(dictList);

    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);

        viewDelegate.hideLoadView();
        viewDelegate.showLoadError(v-> query());
    }
}
