/*
 * Binds each Logistics tracking entry to a timeline row that shows its time, year and text. Each
 * row is styled by its position: the top row is highlighted, and the first and last rows reshape
 * the container of the connecting line.
 */
package com.zenvevel.motorfans.ui.market.logistics;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Logistics;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class LogisticsAdapter extends CommonAdapter<Logistics> {

    public LogisticsAdapter(Context context, List<Logistics> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Logistics logistics = getItem(position);
        setText(holder, R.id.tv_time, logistics.getTime());
        setText(holder, R.id.tv_year, logistics.getYear());
        setText(holder, R.id.tv_track, logistics.getContext());

        LinearLayout vLine = holder.findViewById(R.id.v_line);
        ImageView vTrackCircle = holder.findViewById(R.id.v_trackCircle);
        // Position 0, the top row, gets blue text and a selected circle, and its line container
        // gets a weight sum of 2 with bottom gravity.
        if (position == 0) {
            setTextColor(holder, R.id.tv_time, R.color.c_2873FF);
            setTextColor(holder, R.id.tv_year, R.color.c_2873FF);
            setTextColor(holder,R.id.tv_track, R.color.c_2873FF);

            vTrackCircle.setSelected(true);
            vLine.setWeightSum(2);
            vLine.setGravity(Gravity.BOTTOM);
        } else {
            setTextColor(holder, R.id.tv_time, R.color.c_999999);
            setTextColor(holder,R.id.tv_year, R.color.c_999999);
            setTextColor(holder,R.id.tv_track, R.color.c_666666);

            vTrackCircle.setSelected(false);
            vLine.setWeightSum(1);
        }
        // This check comes after the first/other branch so that it wins. With a single entry,
        // position 0 is also the last one, so the gravity ends as TOP and the weight sum stays 2.
        if (position == getItemCount() - 1) {
            vLine.setWeightSum(2);
            vLine.setGravity(Gravity.TOP);
        }
    }
}
