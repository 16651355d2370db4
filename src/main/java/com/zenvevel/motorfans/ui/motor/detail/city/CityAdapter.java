/*
 * Binds a list of CityBean rows, each showing only the item's name in one text view.
 */
package com.zenvevel.motorfans.ui.motor.detail.city;

import android.content.Context;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.vo.CityBean;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class CityAdapter extends CommonAdapter<CityBean> {

    public CityAdapter(Context context, List<CityBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row layout is whatever layoutId the caller passed; CityDelegate passes item_city.
        setText(holder, R.id.tv_city, getItem(position).getName());
    }
}
