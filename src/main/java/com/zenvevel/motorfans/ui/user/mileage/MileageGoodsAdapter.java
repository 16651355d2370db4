/*
 * Binds each goods item in the mileage grid: its image, name, mileage cost and price.
 */
package com.zenvevel.motorfans.ui.user.mileage;

import android.content.Context;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.base.util.ImageUtils;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class MileageGoodsAdapter extends CommonAdapter<Goods> {
    public MileageGoodsAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Goods goods = getItem(position);
        // Loads the goods image with default_logo passed as both fallback drawables.
        ImageUtils.display(mContext, goods.getImg(), (ImageView) holder.findViewById(R.id.iv_goodsImg),
                R.drawable.default_logo, R.drawable.default_logo);
        setText(holder, R.id.tv_goodsName, goods.getGoodsName());
        // The goods score fills the mileage field, and the price is formatted into the
        // credit_money string.
        setText(holder, R.id.tv_mileage, goods.getScore());
        setText(holder, R.id.tv_money, mContext.getString(R.string.credit_money, goods.getPrice()));
    }
}
