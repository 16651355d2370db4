/*
 * Shows conditions as selectable chips whose look follows membership in a selection list shared
 * with the caller. A tap adds or removes the condition from that list in place, updates the row,
 * notifies the listener and redraws all rows. setChoseConditions must run before any tap, because
 * the click handler uses the list and the listener without null checks.
 */
package com.zenvevel.motorfans.ui.motor.search.condition;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class ConditionAdapter extends CommonAdapter<Condition> {

    /**
     * This is the same list object the caller holds, so every add or remove here is seen by the
     * caller.
     */
    List<Condition> choseConditions;
    boolean singleMode;
    OnConditionChooseListener conditionChooseListener;

    public ConditionAdapter(Context context, List<Condition> dataSource, int itemLayoutId) {
        super(context, dataSource, itemLayoutId);
    }

    public void setChoseConditions(List<Condition> choseConditions, boolean singleMode, OnConditionChooseListener conditionChooseListener) {
        this.choseConditions = choseConditions;
        this.singleMode = singleMode;
        this.conditionChooseListener = conditionChooseListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Condition condition = getItem(position);
        setText(holder, R.id.tv_condition, condition.getDictValue());

        // Membership goes through List.contains, so it uses Condition's equals rather than
        // identity.
        if (containsCondition(condition)) {
            holder.mItemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_E9F1FF));
            setTextColor(holder, R.id.tv_condition, R.color.c_2873FF);
            setVisibility(holder, R.id.iv_single, View.VISIBLE);
        } else {
            holder.mItemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_f5f5f5));
            setTextColor(holder, R.id.tv_condition, R.color.c_666666);
            setVisibility(holder, R.id.iv_single, View.GONE);
        }

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containsCondition(condition)) {
                    choseConditions.remove(condition);
                    holder.mItemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_f5f5f5));
                    setVisibility(holder, R.id.iv_single, View.GONE);

                    // 去掉“自定义”范围
                    if ("custom_price_key".equals(condition.getDictKey())) {
                        condition.setDictValue(mContext.getString(R.string.motor_search_price_custom));
                        setText(holder, R.id.tv_condition, condition.getDictValue());
                    }

                    conditionChooseListener.onConditionDisChoose(condition);
                } else {
                    holder.mItemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_E9F1FF));
                    setVisibility(holder, R.id.iv_single, View.VISIBLE);

                    // Single mode clears the list first so it keeps at most one condition.
                    if (singleMode) {
                        choseConditions.clear();
                        choseConditions.add(condition);
                    } else {
                        choseConditions.add(condition);
                    }

                    conditionChooseListener.onConditionChose(condition);
                }

                // A full refresh is needed in single mode so the previously chosen row loses its
                // highlight.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A null list counts as nothing selected, so rows bind as unselected before
     * setChoseConditions.
     */
    boolean containsCondition(final Condition condition) {
        return choseConditions != null && choseConditions.contains(condition);
    }
}
