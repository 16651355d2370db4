/*
 * Renders the order confirmation screen: the address card, the goods list built from the priced
 * sub-orders, the totals, and extra rows when the purchase type is 2. OrderConfirmActivity calls
 * setAddress when an address is chosen or cleared, and setPrice when pricing returns. setPrice
 * stores the response and totalPrice; the activity reads totalPrice when the order is placed, and
 * the freight dialog receives the stored sub-orders. Tapping the address row opens the address
 * list for a result that the activity handles.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Address;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.api.response.OrderConfirmResponse;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.user.address.AddressListActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.util.IntentUtils;

/**
 * 确认订单
 */
public class OrderConfirmDelegate extends NoTitleBarDelegate {

    @BindView(R.id.v_title)
    View vTitle;
    @BindView(R.id.tv_addTip)
    View tvAddTip;
    @BindView(R.id.v_addressInfo)
    View vAddressInfo;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.v_goods)
    LinearLayout vGoods;
    @BindView(R.id.v_mileage)
    View vMileage;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.iv_freightAbout)
    View ivFreightAbout;
    @BindView(R.id.v_freightAbout)
    View vFreightAbout;
    /**
     * Public so that the activity can read the remark when it prices and places the order.
     */
    @BindView(R.id.et_remark)
    public EditText etRemark;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_freightAmount)
    TextView tvFreightAmount;
    @BindView(R.id.tv_payAmount)
    TextView tvPayAmount;
    @BindView(R.id.tv_payAmount2)
    TextView tvPayAmount2;
    @BindView(R.id.tv_confirmOrder)
    TextView tvConfirmOrder;

    /**
     * The latest pricing result. It stays null until setPrice runs, and the freight detail click
     * reads it.
     */
    OrderConfirmResponse orderConfirmResponse;

    int buyType;
    /**
     * The amount payable, parsed from the pricing response; the activity passes it to payment as
     * text.
     */
    public double totalPrice;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initWidget(Intent intent) {
        super.initWidget();
        // Read from the same extra as in the activity, so both sides agree on whether type 2
        // applies.
        buyType = intent.getIntExtra("buyType",0);
        fitCustomTitle(vTitle);
        setDarkMode(getActivity());
        setOnClickListener(v -> {
            finish();
        }, R.id.v_left);

        setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Request code 100 is the one the activity's onActivityResult checks. The
            // chooseAddress flag travels to AddressListActivity in the bundle.
            bundle.putBoolean("chooseAddress",true);
            IntentUtils.startActivityForResult(getActivity(), AddressListActivity.class, 100,bundle);
        }, R.id.v_address);

        setOnClickListener(v -> {
            // Opens the freight breakdown with the sub-orders from the last pricing result;
            // initGoods enables this row only when there is more than one sub-order.
            FreightAboutDialog.show((FragmentActivity) getActivity())
                    .setSubOrderList(orderConfirmResponse.getSubOrderList());
        }, R.id.v_freightAbout);
    }



    public void setAddress(Address address) {
        if (address == null) {
            tvAddTip.setVisibility(View.VISIBLE);
            vAddressInfo.setVisibility(View.GONE);
        } else {
            tvAddTip.setVisibility(View.GONE);
            vAddressInfo.setVisibility(View.VISIBLE);
            tvUserName.setText(address.getUserName());
            tvMobile.setText(address.getMobile());
            // The address parts are joined without separators; for example, province A, city B,
            // area C and street D show as ABCD.
            tvAddress.setText(address.getProvinceName() + address.getCityName() + address.getAreaName() + address.getAddress());
        }
    }

    public void setPrice(OrderConfirmResponse orderConfirmResponse) {
        this.orderConfirmResponse = orderConfirmResponse;
        // The amounts arrive as strings and are parsed here. A value that is not a number throws
        // NumberFormatException, and a null value throws NullPointerException.
        totalPrice = Double.parseDouble(orderConfirmResponse.getAmount());
        tvAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(orderConfirmResponse.getGoodsAmount())));
        tvFreightAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(orderConfirmResponse.getFreight())));
        tvPayAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(totalPrice));
        tvPayAmount2.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(totalPrice));
        // For type 2, the score, the exchange button text and the two exchange rows are shown.
        // Nothing here hides them again, since buyType is fixed for the screen.
        if (buyType == 2) {
            vMileage.setVisibility(View.VISIBLE);
            tvMileage.setText(orderConfirmResponse.getScore());
            tvConfirmOrder.setText(R.string.credit_exchange_goods_now);
            get(R.id.line_exchangeGoods).setVisibility(View.VISIBLE);
            get(R.id.v_exchangeGoods).setVisibility(View.VISIBLE);
        }
        initGoods(orderConfirmResponse);
    }

    void initGoods(OrderConfirmResponse orderConfirmResponse) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        vGoods.removeAllViews();
        // Every goods item of every sub-order goes into one flat list, and a divider comes before
        // each item except the first, so 3 items give 2 dividers.
        boolean firstGoods = true;
        for (OrderConfirmResponse.SubOrder subOrder : orderConfirmResponse.getSubOrderList()) {
            for (Goods goodsInfo : subOrder.getGoodsBuyList()) {
                final Goods.GoodsSku sku = goodsInfo.getGoodsSku();
                // The item is inflated without a parent, so the root's own layout attributes are
                // dropped and addView gives it default LinearLayout parameters.
                View v = inflater.inflate(R.layout.item_order_goods, null);
                if (!firstGoods) {
                    View line = new View(getActivity());
                    line.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_e7e7e7));
                    // A width of -1 is MATCH_PARENT, so the divider spans the list at a height of
                    // dp_0_5, with dp_15 above and below it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.dp_0_5));
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
                    vGoods.addView(line,params);
                }
                firstGoods = false;
                vGoods.addView(v);

                final ImageView ivGoodsImg = v.findViewById(R.id.iv_goodsImg);
                final TextView tvGoodsName = v.findViewById(R.id.tv_goodsName);
                final TextView tvGoodsAttrs = v.findViewById(R.id.tv_goodsAttrs);
                final TextView tvGoodsAmount = v.findViewById(R.id.tv_goodsAmount);
                final TextView tvGoodsOriginalAmount = v.findViewById(R.id.tv_goodsOriginalAmount);

                ImageUtils.display(getActivity(), goodsInfo.getMainImg(), ivGoodsImg, R.drawable.default_logo, R.drawable.default_logo);
                tvGoodsName.setText(goodsInfo.getGoodsName());
                // The quantity text is "x2" when the SKU has no attribute name, or "Red   x2" when
                // it has one.
                if (TextUtils.isEmpty(sku.getAttributeName())) {
                    tvGoodsAttrs.setText("x" + goodsInfo.getNum());
                } else {
                    tvGoodsAttrs.setText(sku.getAttributeName() + "   x" + goodsInfo.getNum());
                }
                tvGoodsAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(sku.getPrice())));
                // The strike-through flag is OR'd into the existing paint flags, so the other
                // flags are kept.
                tvGoodsOriginalAmount.setPaintFlags(tvGoodsOriginalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvGoodsOriginalAmount.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(sku.getOriginalPrice())));

                // Type 2 hides both cash prices and shows the exchange row, which holds the SKU
                // score and the SKU's raw price string inside the credit_money text.
                if (buyType == 2) {
                    tvGoodsAmount.setVisibility(View.GONE);
                    tvGoodsOriginalAmount.setVisibility(View.GONE);
                    v.findViewById(R.id.v_exchange).setVisibility(View.VISIBLE);
                    TextView tvMileage = v.findViewById(R.id.tv_mileage);
                    TextView tvMoney = v.findViewById(R.id.tv_money);

                    tvMileage.setText(sku.getScore());
                    tvMoney.setText(getString(R.string.credit_money,sku.getPrice()));
                }
            }
        }

        // Freight detail is available only with more than one sub-order: with 1, the icon is
        // hidden and the row disabled; with 2, the icon shows and the row is enabled.
        if (orderConfirmResponse.getSubOrderList().size() > 1) {
            ivFreightAbout.setVisibility(View.VISIBLE);
            vFreightAbout.setEnabled(true);
        } else {
            ivFreightAbout.setVisibility(View.GONE);
            vFreightAbout.setEnabled(false);
        }
    }
}
