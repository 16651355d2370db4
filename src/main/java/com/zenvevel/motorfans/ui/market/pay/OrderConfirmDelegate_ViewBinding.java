/*
 * Wires the order-confirmation screen's views into the fields of an OrderConfirmDelegate and later
 * releases them. The constructor looks up each view by id under the given root and assigns it to
 * the matching field. Some fields get a plain View, and others are cast to TextView, LinearLayout
 * or EditText. unbind sets the same fields back to null. The binding holds its target from
 * construction until the first unbind, and a second unbind throws.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class OrderConfirmDelegate_ViewBinding implements Unbinder {
    private OrderConfirmDelegate target;

    /**
     * Butter Knife's findRequiredView throws IllegalStateException when an id is absent from
     * source, and the quoted field name goes into that message. findRequiredViewAsType also fails
     * when the view is not of the requested class, so a layout change that drops or retypes any of
     * these ids breaks construction.
     */
    public OrderConfirmDelegate_ViewBinding(OrderConfirmDelegate target, View source) {
        this.target = target;

        // vTitle, tvAddTip, vAddressInfo, vMileage, vFreightAbout and ivFreightAbout are bound as
        // plain View with no type check, so their layout widgets can change type freely.
        target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
        target.tvAddTip = Utils.findRequiredView(source, R.id.tv_addTip, "field 'tvAddTip'");
        target.vAddressInfo = Utils.findRequiredView(source, R.id.v_addressInfo, "field 'vAddressInfo'");
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.vGoods = Utils.findRequiredViewAsType(source, R.id.v_goods, "field 'vGoods'", LinearLayout.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvFreightAmount = Utils.findRequiredViewAsType(source, R.id.tv_freightAmount, "field 'tvFreightAmount'", TextView.class);
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_payAmount, "field 'tvPayAmount'", TextView.class);
        target.tvPayAmount2 = Utils.findRequiredViewAsType(source, R.id.tv_payAmount2, "field 'tvPayAmount2'", TextView.class);
        target.vMileage = Utils.findRequiredView(source, R.id.v_mileage, "field 'vMileage'");
        target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
        target.tvConfirmOrder = Utils.findRequiredViewAsType(source, R.id.tv_confirmOrder, "field 'tvConfirmOrder'", TextView.class);
        target.vFreightAbout = Utils.findRequiredView(source, R.id.v_freightAbout, "field 'vFreightAbout'");
        target.ivFreightAbout = Utils.findRequiredView(source, R.id.iv_freightAbout, "field 'ivFreightAbout'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this.target cleared before the fields are nulled. A
        // repeated call then finds null and throws "Bindings already cleared." instead of nulling
        // twice.
        OrderConfirmDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is reset here, so the delegate keeps no
        // references to the views after unbind.
        target.vTitle = null;
        target.tvAddTip = null;
        target.vAddressInfo = null;
        target.tvUserName = null;
        target.tvMobile = null;
        target.tvAddress = null;
        target.vGoods = null;
        target.etRemark = null;
        target.tvAmount = null;
        target.tvFreightAmount = null;
        target.tvPayAmount = null;
        target.tvPayAmount2 = null;
        target.vMileage = null;
        target.tvMileage = null;
        target.tvConfirmOrder = null;
        target.vFreightAbout = null;
        target.ivFreightAbout = null;
    }
}
