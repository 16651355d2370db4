/*
 * View side of the goal screen: it sets up the title bar, fills a RecyclerView with the goal
 * options and tracks which ones the user toggles. choseGoalList is the same list the adapter
 * holds, so a tap edits it and a redraw shows the change. The bottom button sends that list back
 * to EvaluateActivity wrapped in a ChoseGoal and closes this screen.
 */
package com.zenvevel.motorfans.ui.motor.evaluate.goal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.logic.vo.ChoseGoal;
import com.zenvevel.motorfans.ui.motor.evaluate.EvaluateActivity;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class GoalOfBuyDelegate extends CommonTitleBarDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_goal_of_buy;
    }

    GoalOfBuyAdapter adapter;

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Starts empty and may be replaced by the activity with the goals passed in; the adapter and
     * the click handlers use whatever list this field holds.
     */
    List<Condition> choseGoalList = new ArrayList<>();

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setTitle(R.string.motor_evaluate_motor_goal);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the current selection is sent, including a
                // list the activity set.
                EvaluateActivity.startForChooseGoal(getActivity(), new ChoseGoal(choseGoalList));
                getActivity().finish();
            }
        }, R.id.tv_bottom);

    }

    public void initGoalList(List<Condition> goalList) {

        if (goalList == null){
            goalList = new ArrayList<>();
        }
        // An extra entry built from the label 其他 is always appended last, even when the query
        // returned nothing.
        goalList.add(new Condition("其他"));

        // The adapter, layout manager and click listener are created once; later calls, such as
        // after a retry, only swap the data, so listeners are not stacked.
        if (adapter == null){
            adapter = new GoalOfBuyAdapter(getActivity(), goalList, R.layout.item_goal_of_buy);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.addOnItemTouchListener(new SimpleRecyclerClickListener(){
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    Condition condition = adapter.getItem(position);
                    // A tap toggles the goal: a chosen goal is removed, and any other goal is
                    // added.
                    if (choseGoalList.contains(condition)){
                        choseGoalList.remove(condition);
                    }else {
                        choseGoalList.add(condition);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }else {
            adapter.setDataSource(goalList);
        }

        adapter.setChoseGoalList(choseGoalList);
        adapter.notifyDataSetChanged();
    }
}
