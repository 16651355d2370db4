/*
 * Binds one merchant row per position: name and address are always filled, while sales scope,
 * distance and quoted price are each shown only when their string is non-empty. The phone and ask
 * buttons are registered as child clicks, which the list's touch listener in MerchantListDelegate
 * handles.
 */
package com.zenvevel.motorfans.ui.motor.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

/**
 * 商家列表适配器
 */

public class MerchantAdapter extends CommonAdapter<Merchant> {

    /**
     * City stored through setCity; MerchantListDelegate sets it only when the list is shown for a
     * motor.
     */
    String mCurrentCity;

    public MerchantAdapter(Context context, List<Merchant> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setCity(String city) {
        mCurrentCity = city;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches of each optional field below set visibility explicitly, because recycled
        // rows keep the state of the merchant they showed before.
        Merchant data = getItem(position);

        setText(holder, R.id.tv_name, data.getMerchantName());
        setText(holder, R.id.tv_address, data.getAddress());

        // 销售方式
        if (TextUtils.isEmpty(data.getSaleScopeTypeName())) {
            setVisibility(holder, R.id.tv_saleArea, View.GONE);
        } else {
            setVisibility(holder, R.id.tv_saleArea, View.VISIBLE);
            setText(holder, R.id.tv_saleArea, data.getSaleScopeTypeName());
        }

        // 距离
        if (TextUtils.isEmpty(data.getDistance())) {
            setVisibility(holder, R.id.tv_distance, View.GONE);
        } else {
            setVisibility(holder, R.id.tv_distance, View.VISIBLE);
            // The distance string must parse as a double; a non-numeric value throws
            // NumberFormatException. The formatted number is inserted into a string resource.
            setText(holder, R.id.tv_distance, mContext.getResources().getString(R.string.motor_merchant_distance, UnitUtils.formatDistance(Double.parseDouble(data.getDistance()))));
        }

        // Taps on these two ids reach onItemChildClick of the delegate's touch listener rather
        // than the row click.
        holder.addOnClickListener(R.id.v_tel);
        holder.addOnClickListener(R.id.v_ask);

        // 商家报价
        if (TextUtils.isEmpty(data.getSalesPrice())) {
            setVisibility(holder, R.id.tv_price, View.GONE);
        } else {
            setVisibility(holder, R.id.tv_price, View.VISIBLE);
            // The price string is parsed like the distance, formatted, then suffixed with the yuan
            // unit.
            setText(holder, R.id.tv_price, UnitUtils.formatPrice(Double.parseDouble(data.getSalesPrice())) + "元");
        }
    }
}
