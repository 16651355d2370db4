package com.zenvevel.motorfans.ui.motor.detail.param;

import android.content.Context;

import com.zenvevel.motorfans.R;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

/**
 * The section picker of the parameter lists. The section shown at the top of the list (set with
 * setParamType before the picker opens) is highlighted.
 */
public class ParamTypeAdapter extends CommonAdapter<String> {

    String paramType;

    public ParamTypeAdapter(Context context, List<String> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String type = getItem(position);
        setText(holder, R.id.tv_paramType, type);
        if (type != null && type.equals(paramType)) {
            setTextColor(holder, R.id.tv_paramType, R.color.c_2874FF);
        } else {
            setTextColor(holder, R.id.tv_paramType, R.color.c_333333);
        }
    }
}
