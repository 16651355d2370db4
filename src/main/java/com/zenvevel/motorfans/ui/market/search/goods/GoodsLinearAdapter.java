/*
 * Binds one Goods item to each row of a vertical goods list. Each row shows an image, subtitle,
 * name, a struck-through original price and the current price.
 */
package com.zenvevel.motorfans.ui.market.search.goods;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.base.util.ImageUtils;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class GoodsLinearAdapter extends CommonAdapter<Goods> {
    public GoodsLinearAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Goods goods = getItem(position);
        // The image loads through ImageUtils, with default_logo passed for both drawable
        // arguments.
        ImageUtils.display(mContext, goods.getImg(), (ImageView) holder.findViewById(R.id.iv_goodsImg),
                R.drawable.default_logo, R.drawable.default_logo);
        setText(holder, R.id.tv_goodsDesc, goods.getSubtitle());
        setText(holder, R.id.tv_goodsName, goods.getGoodsName());

        TextView tvOriginalPrice = (TextView) holder.findViewById(R.id.tv_originalPrice);
        // OR-ing in the strike-through flag keeps the existing paint flags. Repeating it on a
        // recycled holder changes nothing.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setText(holder, R.id.tv_originalPrice, goods.getOriginalPrice());

        setText(holder, R.id.tv_discountPrice, goods.getPrice());
    }
}
