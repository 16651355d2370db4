/*
 * Renders one card per sub-order in the freight breakdown dialog. Each card has a numbered package
 * label, the sub-order's freight formatted through an HTML string resource, and a row of
 * thumbnails for its goods.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.api.response.OrderConfirmResponse;
import com.zenvevel.motorfans.base.util.ImageUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class FreightAboutAdapter extends CommonAdapter<OrderConfirmResponse.SubOrder> {

    public FreightAboutAdapter(Context context, List<OrderConfirmResponse.SubOrder> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderConfirmResponse.SubOrder subOrder = getItem(position);
        // Labels are one-based, so position 0 shows package 1 and position 2 shows package 3.
        setText(holder, R.id.tv_package, mContext.getString(R.string.order_freight_index,position + 1));
        ((TextView) holder.findViewById(R.id.tv_packageFreight))
                .setText(Html.fromHtml(mContext.getString(R.string.order_freight_about,
                        subOrder.getOrderFreight())));
        LinearLayout vGoods = holder.findViewById(R.id.v_goods);
        // Holders are recycled, so the previous thumbnails are cleared first; without this, each
        // rebind would append another set of images.
        vGoods.removeAllViews();
        for (Goods goods : subOrder.getGoodsBuyList()) {
            ImageView ivGoods = new ImageView(mContext);
            // Each goods item gets a new square ImageView sized by the dp_60 dimension with a dp_5
            // left margin, and its main image is then loaded into it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_60),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_60));
            params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_5);
            vGoods.addView(ivGoods,params);
            ImageUtils.display(mContext, goods.getMainImg(), ivGoods);
        }
    }
}
