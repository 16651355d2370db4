/*
 * Shows each goods category as a grid cell with its name, drawing the cell whose position equals
 * selectedIndex in bold with one color and every other cell in normal weight with another.
 */
package com.zenvevel.motorfans.ui.market.category;

import android.content.Context;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.GoodsCategory;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class CategoryAdapter extends CommonAdapter<GoodsCategory> {

    /**
     * Starts at zero, so the first category is highlighted until a caller sets another value;
     * setting it alone does not redraw, so callers follow it with notifyDataSetChanged.
     */
    int selectedIndex;

    public CategoryAdapter(Context context, List<GoodsCategory> dataSource, int itemLayoutId) {
        super(context, dataSource, itemLayoutId);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView tvCategory = (TextView) holder.findViewById(R.id.tv_category);
        // Bold is set to false for unselected rows too, because recycled holders would otherwise
        // keep a stale bold style.
        tvCategory.getPaint().setFakeBoldText(selectedIndex == position);
        setTextColor(holder, R.id.tv_category, selectedIndex == position ? R.color.c_2873FF : R.color
                .c_666666);
        setText(holder, R.id.tv_category, getItem(position).getCategoryName());
    }
}
