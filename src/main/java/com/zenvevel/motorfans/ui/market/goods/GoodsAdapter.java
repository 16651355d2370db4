/*
 * Binds goods items to a grid whose layout for each position is chosen by the MultiTypeSupport
 * passed in. Every layout it returns must contain the image, name, description and both price
 * views looked up here. Images load through ImageUtils, with the same default drawable used as
 * both placeholder and error image.
 */
package com.zenvevel.motorfans.ui.market.goods;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.base.util.ImageUtils;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class GoodsAdapter extends MultiTypeAdapter<Goods> {

    public GoodsAdapter(Context context, MultiTypeSupport<Goods> multiTypeSupport) {
        super(context, multiTypeSupport);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Goods goods = getItem(position);
        ImageUtils.display(mContext, goods.getImg(), (ImageView) holder
                        .findViewById(R.id.iv_goodsImg)
                , R.drawable.default_logo, R.drawable.default_logo);
        setText(holder, R.id.tv_goodsDesc, goods.getSubtitle());
        setText(holder, R.id.tv_goodsName, goods.getGoodsName());
        TextView tvOriginalPrice = (TextView) holder.findViewById(R.id.tv_originalPrice);
        // The strike-through flag is OR-ed into the existing paint flags so the others stay set,
        // and applying it again on a recycled holder changes nothing.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setText(holder, R.id.tv_originalPrice, goods.getOriginalPrice());
        setText(holder, R.id.tv_discountPrice, goods.getPrice());
    }
}
