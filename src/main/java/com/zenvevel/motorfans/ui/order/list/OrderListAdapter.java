/*
 * Binds one Order to a list row: a promotion badge, status text coloured by whether the order is
 * finished, and the first goods item's image, name and attributes. It also fills in the paid
 * amount, the total unit count and the buttons that fit the status. Most views are set in every
 * branch because RecyclerView reuses holders, and an earlier row's value would otherwise remain.
 */
package com.zenvevel.motorfans.ui.order.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.GoodsInfo;
import com.zenvevel.motorfans.api.bean.Order;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.order.OrderStatusEnum;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class OrderListAdapter extends CommonAdapter<Order> {

    public OrderListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order order = getItem(position);

        Integer promotionType = order.getPromotionType();
        // Promotion types 1 to 4 each pick a badge drawable; null or any other value hides the
        // badge, so a recycled row never keeps a stale icon.
        if(promotionType != null) {
            setVisibility(holder,R.id.iv_promotionType,View.VISIBLE);
            if(promotionType.intValue() == 1) {
                setImageSrc(holder,R.id.iv_promotionType,R.drawable.promotion_bargain);
            } else if(promotionType.intValue() == 2) {
                setImageSrc(holder, R.id.iv_promotionType, R.drawable.promotion_coupon);
            } else if(promotionType.intValue() == 3) {
                setImageSrc(holder, R.id.iv_promotionType, R.drawable.promotion_booking);
            } else if(promotionType.intValue() == 4) {
                setImageSrc(holder, R.id.iv_promotionType, R.drawable.icon_exchange);
            } else {
                setVisibility(holder,R.id.iv_promotionType,View.GONE);
            }
        } else {
            setVisibility(holder,R.id.iv_promotionType,View.GONE);
        }

        setText(holder,R.id.tv_status,OrderStatusEnum.getDescByStatus(order.getStatus()));
        TextView tvStatus = (TextView) holder.findViewById(R.id.tv_status);
        // Completed, canceled, closed and refunded orders get c_333333 in fake bold, and every
        // other status gets c_fd5729 without bold; both branches set both properties so recycling
        // cannot carry them over.
        if(OrderStatusEnum.COMPLETED.getStatus().equals(order.getStatus()) ||
                OrderStatusEnum.CANCELED.getStatus().equals(order.getStatus()) ||
                OrderStatusEnum.CLOSED.getStatus().equals(order.getStatus()) ||
                OrderStatusEnum.REFUNDED.getStatus().equals(order.getStatus())) {
            tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.c_333333));
            tvStatus.getPaint().setFakeBoldText(true);
        } else {
            tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.c_fd5729));
            tvStatus.getPaint().setFakeBoldText(false);
        }

        // Only the first goods snapshot supplies the picture, name and attributes, so the list
        // must hold at least one item; get(0) throws on an empty list.
        GoodsInfo goodsInfo = order.getGoodsSnapList().get(0);
        ImageUtils.display(
                mContext,
                goodsInfo.getGoodsImg(),
                (ImageView) holder.findViewById(R.id.iv_goodsImg),
                R.drawable.default_logo,
                R.drawable.default_logo);

        setText(holder,R.id.tv_goodsName,goodsInfo.getGoodsName());

        // An empty or null attribute name gives just the count, as "x2"; otherwise three spaces
        // separate the name from the count, as "Black   x2".
        if(TextUtils.isEmpty(goodsInfo.getGoodsAttrName())) {
            setText(holder,R.id.tv_goodsAttrs,
                    "x" + goodsInfo.getGoodsNum());
        } else {
            setText(holder,R.id.tv_goodsAttrs,
                    goodsInfo.getGoodsAttrName() + "   x" + goodsInfo.getGoodsNum());
        }

        // realAmount is text parsed as a double before formatting, so it must be numeric; null or
        // non-numeric text makes parseDouble throw.
        setText(holder,R.id.tv_realAmount,
                mContext.getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(order.getRealAmount())));

        // This counts units, not snapshots: quantities 2 and 3 give 5.
        long goodsNum = 0;
        for(GoodsInfo info : order.getGoodsSnapList()) {
            goodsNum += info.getGoodsNum();
        }
        setText(holder,R.id.tv_goodsNum,
                mContext.getString(R.string.order_total_num,goodsNum));

        Integer status = order.getStatus();

        if(status != null) {
            // Unpaid, canceled and closed orders use the order_real_amount2 label and other
            // statuses use order_real_amount; a null status leaves the label untouched.
            if(status.equals(OrderStatusEnum.WAIT_PAY.getStatus()) ||
                    status.equals(OrderStatusEnum.CANCELED.getStatus()) ||
                    status.equals(OrderStatusEnum.CLOSED.getStatus())) {
                setText(holder,R.id.tv_amount,R.string.order_real_amount2);
            } else {
                setText(holder,R.id.tv_amount,R.string.order_real_amount);
            }
        }

        // Only unpaid orders show cancel and pay, and only orders awaiting receipt show
        // confirm-receive; any other or null status hides the whole v_buttons row, so its children
        // are not reset there.
        if(status != null) {
            if(status.equals(OrderStatusEnum.WAIT_PAY.getStatus())) {
                setVisibility(holder,R.id.v_buttons,View.VISIBLE);
                setVisibility(holder, R.id.tv_cancel, View.VISIBLE);
                setVisibility(holder, R.id.tv_pay, View.VISIBLE);
                setVisibility(holder, R.id.tv_confirmReceive, View.GONE);
            } else if(status.equals(OrderStatusEnum.WAIT_RECEIVE.getStatus())) {
                setVisibility(holder,R.id.v_buttons,View.VISIBLE);
                setVisibility(holder, R.id.tv_cancel, View.GONE);
                setVisibility(holder, R.id.tv_pay, View.GONE);
                setVisibility(holder, R.id.tv_confirmReceive, View.VISIBLE);
            } else {
                setVisibility(holder,R.id.v_buttons,View.GONE);
            }
        } else {
            setVisibility(holder,R.id.v_buttons,View.GONE);
        }

        // Only these two ids report child clicks; the list screen decides what each does from the
        // view id.
        holder.addOnClickListener(R.id.tv_cancel);
        holder.addOnClickListener(R.id.tv_confirmReceive);
    }
}
