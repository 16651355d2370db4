/*
 * Binds each brand row by loading its logo into iv_logo, with default_logo passed for both of
 * ImageUtils' default images, and setting the name into tv_brandName; the row layout is chosen by
 * the caller and must contain both ids.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.content.Context;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.base.util.ImageUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class ChannelBrandAdapter extends CommonAdapter<Brand> {
    public ChannelBrandAdapter(Context context, List<Brand> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Brand brand = getItem(position);
        ImageUtils.display(mContext, brand.getLogo(), (ImageView) holder.findViewById(R.id
                .iv_logo), R.drawable.default_logo, R.drawable.default_logo);
        setText(holder, R.id.tv_brandName, brand.getBrandName());
    }
}
