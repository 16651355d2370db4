package com.zenvevel.motorfans.ui.motor.detail.param;

import android.content.Context;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.vo.MotorParam;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

/**
 * One parameter per row: the name and the value of the motor. Both texts fall back to c_333333
 * when the item carries no colour. The last row uses the mark layout, which holds the same two
 * texts.
 */
public class ParamAdapter extends MultiTypeAdapter<MotorParam> {

    public ParamAdapter(Context context, List<MotorParam> dataSource, MultiTypeSupport<MotorParam> multiTypeSupport) {
        super(context, dataSource, multiTypeSupport);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MotorParam motorParam = getItem(position);
        setText(holder, R.id.tv_paramKey, motorParam.getParamKey());
        if (motorParam.getKeyColor() != null) {
            setTextColor(holder, R.id.tv_paramKey, motorParam.getKeyColor());
        } else {
            setTextColor(holder, R.id.tv_paramKey, R.color.c_333333);
        }
        setText(holder, R.id.tv_paramValue, motorParam.getParamValue());
        if (motorParam.getValueColor() != null) {
            setTextColor(holder, R.id.tv_paramValue, motorParam.getValueColor());
        } else {
            setTextColor(holder, R.id.tv_paramValue, R.color.c_333333);
        }
    }
}
