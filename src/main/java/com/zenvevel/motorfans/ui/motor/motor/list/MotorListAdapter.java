/*
 * Fills each motor row with its image, name, guide price, publish date, a rank badge for the first
 * three rows and a not-on-sale marker. The channel string given at construction then decides which
 * of these markers stay visible. In the hot channel the not-on-sale marker and date are hidden, in
 * the new channel the rank badge is hidden, and in any other channel all three are hidden.
 */
package com.zenvevel.motorfans.ui.motor.motor.list;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.ChannelEnum;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class MotorListAdapter extends CommonAdapter<Motor> {


    /**
     * Stays null when the three-argument constructor is used, so no channel constant can match it
     * in onBindViewHolder.
     */
    String mChannel;

    public MotorListAdapter(Context context, List<Motor> dataSource, int itemLayoutId, String channel) {
        super(context, dataSource, itemLayoutId);
        mChannel = channel;
    }

    public MotorListAdapter(Context context, List<Motor> dataSource, int itemLayoutId) {
        super(context, dataSource, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Motor item = getItem(position);
        ImageUtils.display(mContext, item.getMainImg(), (ImageView) holder.findViewById(R.id.iv_motor),
                R.drawable.default_logo, R.drawable.default_logo);
        setText(holder, R.id.tv_name, item.getMotorName());
        TextView tvPrice = (TextView) holder.findViewById(R.id.tv_price);

        // The guide price arrives as a string. A non-empty value goes through Double.parseDouble,
        // so it must hold a number or binding throws NumberFormatException.
        if (TextUtils.isEmpty(item.getGuidePrice())) {
            tvPrice.setText(R.string.motor_no_guide_price);
        } else {
            tvPrice.setText(
                    Html.fromHtml(
                            mContext.getString(R.string.motor_recommend_price,
                                    UnitUtils.formatPrice(Double.parseDouble(item.getGuidePrice()))))
            );
        }

        if (TextUtils.isEmpty(item.getPublishDate())) {
            setText(holder, R.id.tv_marketTime, R.string.motor_no_publish_date);
        } else {
            setText(holder, R.id.tv_marketTime, mContext.getString(R.string.motor_publish_date,
                    UnitUtils.formatMotorPublishDate(item.getPublishDate())));
        }

        // -1 means no badge. Positions 0, 1 and 2 pick the first, second and third rank images, so
        // position 3 and beyond hides v_saleRank.
        int res = -1;

        if (position == 0) {
            res = R.drawable.sale_no1;
        } else if (position == 1) {
            res = R.drawable.sale_no2;
        } else if (position == 2) {
            res = R.drawable.sale_no3;
        }

        if (res != -1) {
            setVisibility(holder, R.id.v_saleRank, View.VISIBLE);
            ImageUtils.displayLocal(mContext, res, (ImageView) holder.findViewById(R.id.v_saleRank));
        } else {
            setVisibility(holder, R.id.v_saleRank, View.GONE);
        }

        // A publish status of 0 shows the not-on-sale marker, and any other value hides it.
        if (item.getPublishStatus() == 0) {
            setVisibility(holder, R.id.v_notOnSale, View.VISIBLE);
        } else {
            setVisibility(holder, R.id.v_notOnSale, View.GONE);
        }


        // These channel rules run after the defaults above, so they can only hide views already
        // set. A row at position 0 in the new channel ends with no rank badge.
        if (ChannelEnum.CHANNEL_MOTOR_HOT.getChannelType().equals(mChannel)) { //热门车型

            setVisibility(holder, R.id.v_notOnSale, View.GONE);
            setVisibility(holder, R.id.tv_marketTime, View.GONE);

        } else if (ChannelEnum.CHANNEL_MOTOR_NEW.getChannelType().equals(mChannel)) { //新款车型
            setVisibility(holder, R.id.v_saleRank, View.GONE);
        } else {
            setVisibility(holder, R.id.v_notOnSale, View.GONE);
            setVisibility(holder, R.id.v_saleRank, View.GONE);
            setVisibility(holder, R.id.tv_marketTime, View.GONE);
        }


    }
}
