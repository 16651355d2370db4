/*
 * Screen for picking one or more purchase goals. It reads any goals already chosen from the
 * launching intent and asks DictionaryLogic for the options of type motor_use_type. It then hands
 * those options to its delegate for display. The preselected list is placed in the delegate before
 * the query is sent, so the options appear with those goals already marked. A failed query shows
 * an error view, and a click on it reruns the same query.
 */
package com.zenvevel.motorfans.ui.motor.evaluate.goal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.DictionaryLogic;
import com.zenvevel.motorfans.logic.vo.ChoseGoal;

import java.util.List;

/**
 * 购车目的
 */
public class GoalOfBuyActivity extends BaseActivity<GoalOfBuyDelegate> {

    @Override
    protected Class<GoalOfBuyDelegate> getDelegateClass() {
        return GoalOfBuyDelegate.class;
    }

    /**
     * The extra is added only when a ChoseGoal is given; with null the screen opens with nothing
     * preselected.
     */
    public static void start(Activity activity, ChoseGoal choseGoal) {
        Intent intent = new Intent(activity, GoalOfBuyActivity.class);

        if (choseGoal != null){
            intent.putExtra("choseGoal", choseGoal);
        }
        activity.startActivity(intent);
    }

    DictionaryLogic dictionaryLogic;

    @Override
    protected void onCreate() {
        super.onCreate();

        // Both the extra and its inner list may be absent; in that case the delegate keeps its own
        // empty list.
        ChoseGoal choseGoal= (ChoseGoal) getIntent().getSerializableExtra("choseGoal");
        if (choseGoal!=null && choseGoal.getChoseGoalList()!=null){
            viewDelegate.choseGoalList = choseGoal.getChoseGoalList();
        }

        dictionaryLogic = findLogic(new DictionaryLogic(this));
        query();
    }

    void query(){
        viewDelegate.showLoadView();
        dictionaryLogic.queryByType("motor_use_type");
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        viewDelegate.hideLoadView();
        // The response is cast unchecked to a list of Condition; initGoalList replaces a null list
        // with an empty one before adding its extra entry.
        List<Condition> goalList = (List<Condition>) response;
        viewDelegate.initGoalList(goalList);
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        viewDelegate.hideLoadView();
        viewDelegate.showLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }
}
