/*
 * Adapter for the motor viewing history list, with an edit mode in which each row shows a check
 * icon and a tap toggles selection instead of opening the motor's detail page. Selected motor ids
 * are kept in selectDraftIds, which the fragment reads to delete. setEditMode(false) and
 * setSelectAll(false) clear that list, setSelectAll(true) fills it, and each change is followed by
 * a full refresh.
 */
package com.zenvevel.motorfans.ui.motor.motor.history;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class HistoryMotorAdapter extends CommonAdapter<Motor> {
    /**
     * Ids of the checked motors; every add first checks contains, so an id appears at most once.
     */
    List<String> selectDraftIds = new ArrayList<>();
    boolean editMode;
    /**
     * Changed only by switchSelectAll and setSelectAll; single-row taps do not update it.
     */
    boolean selectAll;

    public HistoryMotorAdapter(Context context, List<Motor> motors, int layoutId) {
        super(context, motors, layoutId);
    }

    /**
     * Returns the list itself, so the caller sees later selection changes.
     */
    public List<String> getSelectDraftIds() {
        return selectDraftIds;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Motor motor = getItem(position);
        // The check state is recomputed from selectDraftIds on every bind, so recycled rows never
        // keep a stale icon.
        if (editMode) {
            setVisibility(holder, R.id.iv_check, View.VISIBLE);
            if (selectDraftIds.contains(getItem(position).getId())) {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
            } else {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
            }
        } else {
            setVisibility(holder, R.id.iv_check, View.GONE);
        }
        ImageUtils.display(mContext, motor.getMainImg(), (ImageView) holder.findViewById(R.id.iv_motor), R.drawable.default_logo, R.drawable.default_logo);
        setText(holder, R.id.tv_name, motor.getMotorName());
        TextView tvPrice = (TextView) holder.findViewById(R.id.tv_price);
        // With no guide price a fixed text is shown, and otherwise the price is parsed, formatted
        // and rendered as HTML from a string resource.
        if (TextUtils.isEmpty(motor.getGuidePrice())) {
            tvPrice.setText(R.string.motor_no_guide_price);
        } else {
            tvPrice.setText(Html.fromHtml(mContext.getString(R.string.motor_recommend_price, UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice())))));
        }
        // Every row except the last gets a divider, so with 3 items rows 0 and 1 show it and row 2
        // does not.
        if (position < getItemCount() - 1) {
            setVisibility(holder, R.id.v_line, View.VISIBLE);
        } else {
            setVisibility(holder, R.id.v_line, View.GONE);
        }

        setOnItemClickListener(holder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the tap toggles the id and swaps the icon directly, with no rebind.
                if (editMode) {
                    if (selectDraftIds.contains(motor.getId())) {
                        selectDraftIds.remove(motor.getId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
                    } else {
                        selectDraftIds.add(motor.getId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
                    }
                } else {
                    // mContext is cast to Activity to start the detail screen.
                    MotorDetailActivity.start((Activity) mContext, motor.getId());
                }
            }
        });
    }

    public void setEditMode(boolean value) {
        editMode = value;
        // Leaving edit mode drops every selection, so re-entering it starts with nothing checked.
        if (!value) {
            this.selectDraftIds.clear();
        }
        notifyDataSetChanged();
    }

    public void switchSelectAll() {
        selectAll = !selectAll;
        setSelectAll(selectAll);
    }

    /**
     * Selecting all adds only missing ids, and an empty list leaves everything unchanged with no
     * refresh.
     */
    public void setSelectAll(boolean value) {
        selectAll = value;
        if (value) {
            if (getItemCount() > 0) {
                for (Motor motor : getDataSource()) {
                    if (!selectDraftIds.contains(motor.getId())) {
                        selectDraftIds.add(motor.getId());
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            selectDraftIds.clear();
            notifyDataSetChanged();
        }
    }
}
