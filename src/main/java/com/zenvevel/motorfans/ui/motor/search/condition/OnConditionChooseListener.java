/*
 * Callbacks fired after a tap adds a condition to the selection or removes one from it.
 */
package com.zenvevel.motorfans.ui.motor.search.condition;

import com.zenvevel.motorfans.api.bean.Condition;

public interface OnConditionChooseListener {
    void onConditionChose(Condition condition);
    void onConditionDisChoose(Condition condition);
}
