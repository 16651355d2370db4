/*
 * Lists conditions read-only: each row only shows the condition's dict value in tv_condition of
 * the given item layout, with no selection state or click handling.
 */
package com.zenvevel.motorfans.ui.motor.search.adapter;

import android.content.Context;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class ChoseConditionAdapter extends CommonAdapter<Condition> {

    public ChoseConditionAdapter(Context context, List<Condition> dataSource, int itemLayoutId) {
        super(context, dataSource, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getItem reads the adapter's data source at this position.
        setText(holder, R.id.tv_condition, getItem(position).getDictValue());
    }
}
