/*
 * Fills the order detail screen from one Order: the status header, action buttons and shipping
 * panel, the list of purchased goods with prices and promotion, the delivery address, and the
 * order details. The host calls init once data arrives; init keeps the order for the logistics
 * click and then runs initStatus, initGoods, initReceiver and initOrder, each writing to its own
 * views. The payType field is shared by the pay-method dialog callback set up in initWidget and by
 * switchPayType, which redraws the pay-type row from it. initWidget must run before any click, and
 * init before a logistics click, since that click sends the stored order.
 */
package com.zenvevel.motorfans.ui.order.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.GoodsInfo;
import com.zenvevel.motorfans.api.bean.Logistics;
import com.zenvevel.motorfans.api.bean.Order;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.market.logistics.LogisticsActivity;
import com.zenvevel.motorfans.ui.market.pay.PayType;
import com.zenvevel.motorfans.ui.order.OrderStatusEnum;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.util.IntentUtils;

/**
 * Fields annotated with BindView are assigned by OrderDetailDelegate_ViewBinding and set back to
 * null by its unbind, so they are usable only between the two.
 */
public class OrderDetailDelegate extends CommonTitleBarDelegate{
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.v_goods)
    LinearLayout vGoods;
    @BindView(R.id.iv_promotion)
    ImageView ivPromotion;
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.v_mileage)
    View vMileage;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_freightAmount)
    TextView tvFreightAmount;
    @BindView(R.id.tv_payAmountLabel)
    TextView tvPayAmountLabel;

    @BindView(R.id.tv_payAmount)
    TextView tvPayAmount;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.v_address)
    View vAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.v_delete)
    View vDelete;
    @BindView(R.id.v_cancel)
    View vCancel;
    @BindView(R.id.v_pay)
    View vPay;
    @BindView(R.id.v_receive)
    View vReceive;

    @BindView(R.id.v_express_completed)
    View vExpressCompleted;
    @BindView(R.id.v_express_wait)
    View vExpressWait;
    @BindView(R.id.v_express_ing)
    View vExpressIng;
    @BindView(R.id.tv_latestTime)
    TextView tvLatestTime;
    @BindView(R.id.tv_latestInfo)
    TextView tvLatestInfo;

    @BindView(R.id.iv_payType)
    ImageView ivPayType;
    @BindView(R.id.tv_payType)
    TextView tvPayType;
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R.id.tv_orderDate)
    TextView tvOrderDate;
    @BindView(R.id.v_payType)
    View vPayType;
    @BindView(R.id.tv_payMethod)
    TextView tvPayMethod;
    @BindView(R.id.v_payDate)
    View vPayDate;
    @BindView(R.id.tv_payDate)
    TextView tvPayDate;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    /**
     * Pay type shown on the pay row. It starts as PayType.WX_PAY's code, is passed to
     * PayTypeDialog.show, and is replaced by the value the dialog's callback returns.
     */
    public int payType = PayType.WX_PAY.getType();
    /**
     * Order last given to init. Only the logistics click reads it, so it is null until init runs.
     */
    Order order;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.order_detail);
        setLeftListener(v -> finish());

        // The pay button opens the method picker with the current payType. The callback stores the
        // chosen code and redraws the pay row at once through switchPayType.
        setOnClickListener(v -> {
            PayTypeDialog.show((FragmentActivity) getActivity(), payType).setCallback(data -> {
                this.payType = data;
                switchPayType();
            });
        }, R.id.v_pay);

        // The completed and in-transit shipping panels both open LogisticsActivity with the whole
        // order under the key "order". The waiting panel gets no listener, so tapping it does
        // nothing.
        setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            IntentUtils.startActivity(getActivity(), LogisticsActivity.class, bundle);

        }, R.id.v_express_completed, R.id.v_express_ing);
    }

    /**
     * The order is stored before the views are filled. The four fill steps write to separate
     * views, so their order does not change what is shown.
     */
    public void init(Order order){
        this.order = order;
        initStatus(order);
        initGoods(order);
        initReceiver(order);
        initOrder(order);
    }

    /**
     * Chooses the header artwork, status text, action buttons, pay rows and shipping panel from
     * the status code. Every button and panel is hidden first and each branch shows only its own,
     * so calling init again with a new status leaves no stale buttons. A null or unmatched status
     * falls to the last branch and gets the canceled artwork.
     */
    void initStatus(Order order){
        Integer status = order.getStatus();

        vDelete.setVisibility(View.GONE);
        vCancel.setVisibility(View.GONE);
        vReceive.setVisibility(View.GONE);
        vPay.setVisibility(View.GONE);

        vPayType.setVisibility(View.GONE);
        vPayDate.setVisibility(View.GONE);

        vExpressCompleted.setVisibility(View.GONE);
        vExpressWait.setVisibility(View.GONE);
        vExpressIng.setVisibility(View.GONE);

        if (OrderStatusEnum.COMPLETED.getStatus().equals(status)) {
            ivHead.setImageResource(R.drawable.order_detail_light_bg);
            ivStatus.setImageResource(R.drawable.order_detail_head_status_complete);
            tvStatus.setText(OrderStatusEnum.getDescByStatus(status));

            vDelete.setVisibility(View.VISIBLE);

            vPayType.setVisibility(View.VISIBLE);
            vPayDate.setVisibility(View.VISIBLE);

            vExpressCompleted.setVisibility(View.VISIBLE);

            tvPayAmountLabel.setText(R.string.order_real_amount);
        } else if (OrderStatusEnum.WAIT_PAY.getStatus().equals(status)) {
            // The unpaid branch is the only caller of switchPayType here, so the pay-type row
            // reflects the payType field, while the paid-method and pay-date rows stay hidden.
            ivHead.setImageResource(R.drawable.order_detail_light_bg);
            ivStatus.setImageResource(R.drawable.order_detail_head_status_wait_pay);
            tvStatus.setText(OrderStatusEnum.getDescByStatus(status));
            vCancel.setVisibility(View.VISIBLE);
            vPay.setVisibility(View.VISIBLE);
            switchPayType();

            vExpressWait.setVisibility(View.VISIBLE);

            tvPayAmountLabel.setText(R.string.order_real_amount2);
        } else if (OrderStatusEnum.WAIT_SEND.getStatus().equals(status)) {
            ivHead.setImageResource(R.drawable.order_detail_light_bg);
            ivStatus.setImageResource(R.drawable.order_detail_head_status_wait_send);
            tvStatus.setText(OrderStatusEnum.getDescByStatus(status));

            vPayType.setVisibility(View.VISIBLE);
            vPayDate.setVisibility(View.VISIBLE);
            vExpressWait.setVisibility(View.VISIBLE);

            tvPayAmountLabel.setText(R.string.order_real_amount);
        } else if (OrderStatusEnum.WAIT_RECEIVE.getStatus().equals(status)) {
            ivHead.setImageResource(R.drawable.order_detail_light_bg);
            ivStatus.setImageResource(R.drawable.order_detail_head_status_wait_receive);
            tvStatus.setText(OrderStatusEnum.getDescByStatus(status));
            vReceive.setVisibility(View.VISIBLE);
            vPayType.setVisibility(View.VISIBLE);
            vPayDate.setVisibility(View.VISIBLE);
            vExpressIng.setVisibility(View.VISIBLE);

            // The first route entry is treated as the latest. With a null or empty list, the time
            // line shows a none-message and the info line is hidden. The info line is made visible
            // again when an entry exists, because an earlier init may have hidden it.
            List<Logistics> logistics = order.getRouteVOList();
            Logistics latestLogistics = null;
            if (logistics != null && logistics.size() > 0) {
                latestLogistics = logistics.get(0);
            }
            if (latestLogistics != null) {
                tvLatestTime.setText(latestLogistics.getFtime());
                tvLatestInfo.setText(latestLogistics.getContext());
                tvLatestInfo.setVisibility(View.VISIBLE);
            } else {
                tvLatestTime.setText(R.string.order_logistics_none);
                tvLatestInfo.setVisibility(View.GONE);
            }
            tvPayAmountLabel.setText(R.string.order_real_amount);
        } else if (OrderStatusEnum.REFUNDED.getStatus().equals(status)) {
            ivHead.setImageResource(R.drawable.order_detail_cancel_bg);
            ivStatus.setImageResource(R.drawable.order_detail_head_status_canceled);
            // The fixed prefix is joined to the status description only for refunded and unmatched
            // statuses.
            tvStatus.setText("订单" + OrderStatusEnum.getDescByStatus(status));

            vDelete.setVisibility(View.VISIBLE);

            vPayType.setVisibility(View.VISIBLE);
            vPayDate.setVisibility(View.VISIBLE);
            vExpressWait.setVisibility(View.VISIBLE);
            tvPayAmountLabel.setText(R.string.order_real_amount);
        }else {
            // Any other status, including null, gets the canceled look, a delete button and no pay
            // rows.
            ivHead.setImageResource(R.drawable.order_detail_cancel_bg);
            ivStatus.setImageResource(R.drawable.order_detail_head_status_canceled);
            tvStatus.setText("订单" + OrderStatusEnum.getDescByStatus(status));

            vDelete.setVisibility(View.VISIBLE);

            vExpressWait.setVisibility(View.VISIBLE);
            tvPayAmountLabel.setText(R.string.order_real_amount2);
        }
    }

    /**
     * Redraws the icon and label from the payType field. A code that matches neither pay type
     * leaves the row as it was.
     */
    void switchPayType(){
        if (payType == PayType.ALI_PAY.getType()){
            ivPayType.setImageResource(R.drawable.order_detail_alipay);
            tvPayType.setText(R.string.order_payType_alipay);
        }else if (payType == PayType.WX_PAY.getType()){
            ivPayType.setImageResource(R.drawable.order_detail_wxpay);
            tvPayType.setText(R.string.order_payType_wx);
        }
    }

    void initGoods(Order order){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The list is cleared first, so calling init again does not append a second copy of every
        // item.
        vGoods.removeAllViews();
        for (int i=0;i<order.getGoodsSnapList().size();i++){
            GoodsInfo goodsInfo = order.getGoodsSnapList().get(i);
            // The item is inflated with no parent, so its root's own layout attributes are not
            // applied; addView then gives it the list's default layout params.
            View v = inflater.inflate(R.layout.item_order_goods, null);
            // A divider of dp_0_5 height, with dp_15 margins above and below, goes before every
            // item except the first. Three items give item, divider, item, divider, item.
            if (i != 0){
                View space = new View(getActivity());
                space.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.dp_0_5));
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
                vGoods.addView(space, params);
            }
            vGoods.addView(v);
            ImageView ivGoodsImg = (ImageView) v.findViewById(R.id.iv_goodsImg);
            TextView tvGoodsName = (TextView) v.findViewById(R.id.tv_goodsName);
            TextView tvGoodsAttrs = (TextView) v.findViewById(R.id.tv_goodsAttrs);
            TextView tvGoodsAmount = (TextView) v.findViewById(R.id.tv_goodsAmount);
            TextView tvGoodsOriginalAmount = (TextView) v.findViewById(R.id.tv_goodsOriginalAmount);

            ImageUtils.display(getActivity(), goodsInfo.getGoodsImg(), ivGoodsImg, R.drawable.default_logo, R.drawable.default_logo);
            tvGoodsName.setText(goodsInfo.getGoodsName());
            // With no attribute name the line is only the count, such as x2. Otherwise it is the
            // name, three spaces, then the count.
            if(TextUtils.isEmpty(goodsInfo.getGoodsAttrName())){
                tvGoodsAttrs.setText("x"+goodsInfo.getGoodsNum());
            }else {
                tvGoodsAttrs.setText(goodsInfo.getGoodsAttrName() + "   x" + goodsInfo.getGoodsNum());
            }
            // Prices arrive as strings and are parsed to double before formatting. A null or
            // non-numeric string makes parseDouble throw, which stops the whole fill.
            tvGoodsAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(goodsInfo.getGoodsPrice())));
            // The strike-through marks the original price shown beside the paid one.
            tvGoodsOriginalAmount.getPaint().setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
            tvGoodsOriginalAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(goodsInfo.getGoodsOrigPrice())));
            // Promotion type 4 replaces both price lines with the exchange block. That block shows
            // the item's score and a credit-money text built from the raw price string. The prices
            // set above are still written but hidden.
            if (order.getPromotionType() != null && order.getPromotionType() == 4) {
                tvGoodsAmount.setVisibility(View.GONE);
                tvGoodsOriginalAmount.setVisibility(View.GONE);
                v.findViewById(R.id.v_exchange).setVisibility(View.VISIBLE);
                // This local tvMileage is the item's own view and shadows the field of the same
                // name. The field is used only by the order-level mileage row below.
                TextView tvMileage = (TextView) v.findViewById(R.id.tv_mileage);
                TextView tvMoney = (TextView) v.findViewById(R.id.tv_money);
                tvMileage.setText(goodsInfo.getScore());
                tvMoney.setText(getString(R.string.credit_money, goodsInfo.getGoodsPrice()));
            }
        }

        // The order-level mileage row is hidden by default and shown only for promotion type 4
        // when a promotion name is present.
        vMileage.setVisibility(View.GONE);
        // With no promotion name, the fixed placeholder text shows and the icon is hidden. With a
        // name, types 1 to 4 each pick an icon; any other type, including null, hides the icon but
        // keeps the name.
        if (TextUtils.isEmpty(order.getPromotionName())){
            ivPromotion.setVisibility(View.GONE);
            tvPromotion.setText("无");
        }else {
            Integer promotionType = order.getPromotionType();
            tvPromotion.setText(order.getPromotionName());
            ivPromotion.setVisibility(View.VISIBLE);
            if (promotionType != null) {
                if (promotionType == 1) {
                    ivPromotion.setImageResource(R.drawable.promotion_bargain);
                } else if (promotionType == 2) {
                    ivPromotion.setImageResource(R.drawable.promotion_coupon);
                } else if (promotionType == 3) {
                    ivPromotion.setImageResource(R.drawable.promotion_booking);
                } else if (promotionType == 4) {
                    ivPromotion.setImageResource(R.drawable.icon_exchange);
                    vMileage.setVisibility(View.VISIBLE);
                    tvMileage.setText(order.getScore());
                } else {
                    ivPromotion.setVisibility(View.GONE);
                }
            }else {
                ivPromotion.setVisibility(View.GONE);
            }
        }

        // The totals use the same parse and format as item prices: goods amount, freight and real
        // amount paid, each with the currency prefix.
        tvAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(order.getGoodsAmount())));
        tvFreightAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(order.getFreight())));
        tvPayAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(order.getRealAmount())));
    }

    /**
     * Delivery type 1 hides the address block. Any other value shows the name, mobile and an
     * address joined from province, city, area and street with no separators. A null part appears
     * as the text null, as Java string concatenation does.
     */
    void initReceiver(Order order){
        if (order.getDeliveryType() == 1){
            vAddress.setVisibility(View.GONE);
        }else {
            vAddress.setVisibility(View.VISIBLE);
            tvUserName.setText(order.getReceiverName());
            tvMobile.setText(order.getUserMobile());
            String detailAddress = order.getProvinceName();
            detailAddress += order.getCityName();
            detailAddress += order.getAreaName();
            detailAddress += order.getOrderAddress();
            tvAddress.setText(detailAddress);
        }
    }

    /**
     * Pay method 1 shows order_payType_alipay and every other value shows order_payType_wx.
     */
    void initOrder(Order order){
        tvOrderNo.setText(order.getOrderNo());
        tvOrderDate.setText(order.getCreateTime());
        tvPayMethod.setText(order.getPayMethod() == 1 ? R.string.order_payType_alipay : R.string.order_payType_wx);
        // The pay date is always written, but initStatus decides whether its row is visible, so
        // unpaid orders keep it hidden.
        tvPayDate.setText(order.getPayTime());
        // An empty or null remark shows the same fixed placeholder text as an empty promotion.
        tvRemark.setText(TextUtils.isEmpty(order.getRemark()) ? "无" : order.getRemark());
    }
}
