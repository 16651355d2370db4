/*
 * Binds one parameter row of a side-by-side comparison list: the parameter name, the value for the
 * left motor and the value for the right motor. Each of these gets its own colour or a shared
 * default colour. A divider is shown above the first row and above each row whose parameter type
 * differs from the row before it, so rows of one type appear as a group.
 */
package com.zenvevel.motorfans.ui.motor.pk.detail;

import android.content.Context;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.vo.MotorParam;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class ParamPkAdapter extends CommonAdapter<MotorParam> {

    public ParamPkAdapter(Context context, List<MotorParam> dataSource, int layoutId) {
        super(context, dataSource, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MotorParam motorParam = getItem(position);
        setText(holder, R.id.tv_paramKey, motorParam.getParamKey());
        // With no key colour set, the default colour resource is applied, so a recycled holder
        // never keeps the colour of an earlier row.
        if (motorParam.getKeyColor() != null) {
            setTextColor(holder, R.id.tv_paramKey, motorParam.getKeyColor());
        } else {
            setTextColor(holder, R.id.tv_paramKey, R.color.c_333333);
        }
        setText(holder, R.id.tv_paramValueLeft, motorParam.getParamValue());
        if (motorParam.getValueColor() != null) {
            setTextColor(holder, R.id.tv_paramValueLeft, motorParam.getValueColor());
        } else {
            setTextColor(holder, R.id.tv_paramValueLeft, R.color.c_333333);
        }
        setText(holder, R.id.tv_paramValueRight, motorParam.getParamValueOther());
        // The right value uses the same value colour as the left one; there is no separate colour
        // for it.
        if (motorParam.getValueColor() != null) {
            setTextColor(holder, R.id.tv_paramValueRight, motorParam.getValueColor());
        } else {
            setTextColor(holder, R.id.tv_paramValueRight, R.color.c_333333);
        }
        MotorParam preItem = null;
        if (position > 0) {
            preItem = getItem(position - 1);
        }
        // Example: types [engine, engine, brakes] give a divider on rows 0 and 2 only; row 0 has
        // no previous item, so preItem stays null there.
        if (preItem == null || !preItem.getParamType().equals(motorParam.getParamType())) {
            // 参数类型变化时显示分隔线
            setVisibility(holder, R.id.v_line, View.VISIBLE);
        } else {
            setVisibility(holder, R.id.v_line, View.GONE);
        }
    }
}
