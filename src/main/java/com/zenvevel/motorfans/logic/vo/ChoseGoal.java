/*
 * Wraps the list of chosen Condition entries as one Serializable value, stored and returned as
 * given.
 */
package com.zenvevel.motorfans.logic.vo;

import com.zenvevel.motorfans.api.bean.Condition;

import java.io.Serializable;
import java.util.List;

public class ChoseGoal implements Serializable {
    List<Condition> choseGoalList;

    public ChoseGoal(List<Condition> choseGoalList) {
        this.choseGoalList = choseGoalList;
    }

    public List<Condition> getChoseGoalList() {
        return choseGoalList;
    }
}
