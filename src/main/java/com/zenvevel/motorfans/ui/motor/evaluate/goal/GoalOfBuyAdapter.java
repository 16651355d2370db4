/*
 * Binds each goal option to a row showing its dictionary value and a selected or normal check
 * icon, depending on whether the option is in the chosen list the delegate shares with this
 * adapter.
 */
package com.zenvevel.motorfans.ui.motor.evaluate.goal;

import android.content.Context;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class GoalOfBuyAdapter extends CommonAdapter<Condition> {

    List<Condition> choseGoalList;

    public void setChoseGoalList(List<Condition> choseGoalList) {
        this.choseGoalList = choseGoalList;
    }

    public GoalOfBuyAdapter(Context context, List<Condition> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        setText(holder, R.id.tv_goal, getItem(position).getDictValue());

        // contains relies on Condition's equals, so goals preselected from the intent are marked
        // only as far as that equality matches them; a null list shows every row unselected.
        if (choseGoalList != null && choseGoalList.contains(getItem(position))){
            setImageSrc(holder, R.id.iv_choose, R.drawable.brand_condition_selected);
        }else {
            setImageSrc(holder, R.id.iv_choose, R.drawable.brand_condition_normal);
        }
    }
}
