/*
 * Connects OrderDetailDelegate's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up each field's id inside the source view and assigns it, casting to
 * the field's type where that type is not plain View. unbind drops the target and sets every one
 * of those fields back to null. The delegate's fields are therefore usable only between the
 * constructor and unbind, and unbind may succeed only once.
 */
package com.zenvevel.motorfans.ui.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class OrderDetailDelegate_ViewBinding implements Unbinder {
  /**
   * Delegate being bound. It becomes null after unbind, which is how a second unbind is detected.
   */
  private OrderDetailDelegate target;

  /**
   * Every lookup is required. A missing id, or a view of the wrong type, throws with the quoted
   * field name in the message, so the source layout must contain every one of these ids.
   */
  public OrderDetailDelegate_ViewBinding(OrderDetailDelegate target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.vGoods = Utils.findRequiredViewAsType(source, R.id.v_goods, "field 'vGoods'", LinearLayout.class);
    target.ivPromotion = Utils.findRequiredViewAsType(source, R.id.iv_promotion, "field 'ivPromotion'", ImageView.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // Fields declared as plain View use the untyped lookup, which needs no cast.
    target.vMileage = Utils.findRequiredView(source, R.id.v_mileage, "field 'vMileage'");
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvFreightAmount = Utils.findRequiredViewAsType(source, R.id.tv_freightAmount, "field 'tvFreightAmount'", TextView.class);
    target.tvPayAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_payAmountLabel, "field 'tvPayAmountLabel'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_payAmount, "field 'tvPayAmount'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.vAddress = Utils.findRequiredView(source, R.id.v_address, "field 'vAddress'");
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.vPay = Utils.findRequiredView(source, R.id.v_pay, "field 'vPay'");
    target.ivPayType = Utils.findRequiredViewAsType(source, R.id.iv_payType, "field 'ivPayType'", ImageView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_payType, "field 'tvPayType'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDate, "field 'tvOrderDate'", TextView.class);
    target.vPayType = Utils.findRequiredView(source, R.id.v_payType, "field 'vPayType'");
    target.tvPayMethod = Utils.findRequiredViewAsType(source, R.id.tv_payMethod, "field 'tvPayMethod'", TextView.class);
    target.vPayDate = Utils.findRequiredView(source, R.id.v_payDate, "field 'vPayDate'");
    target.tvPayDate = Utils.findRequiredViewAsType(source, R.id.tv_payDate, "field 'tvPayDate'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.vDelete = Utils.findRequiredView(source, R.id.v_delete, "field 'vDelete'");
    target.vCancel = Utils.findRequiredView(source, R.id.v_cancel, "field 'vCancel'");
    target.vReceive = Utils.findRequiredView(source, R.id.v_receive, "field 'vReceive'");
    target.vExpressCompleted = Utils.findRequiredView(source, R.id.v_express_completed, "field 'vExpressCompleted'");
    target.vExpressWait = Utils.findRequiredView(source, R.id.v_express_wait, "field 'vExpressWait'");
    target.vExpressIng = Utils.findRequiredView(source, R.id.v_express_ing, "field 'vExpressIng'");
    target.tvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latestTime, "field 'tvLatestTime'", TextView.class);
    target.tvLatestInfo = Utils.findRequiredViewAsType(source, R.id.tv_latestInfo, "field 'tvLatestInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailDelegate target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding no longer holds the delegate.
    this.target = null;

    // Each field assigned in the constructor is cleared here, so the delegate stops holding the
    // view tree. Calling init or a click handler after this would dereference null views.
    target.ivHead = null;
    target.ivStatus = null;
    target.tvStatus = null;
    target.vGoods = null;
    target.ivPromotion = null;
    target.tvPromotion = null;
    target.tvAmount = null;
    target.vMileage = null;
    target.tvMileage = null;
    target.tvFreightAmount = null;
    target.tvPayAmountLabel = null;
    target.tvPayAmount = null;
    target.tvUserName = null;
    target.tvMobile = null;
    target.vAddress = null;
    target.tvAddress = null;
    target.vPay = null;
    target.ivPayType = null;
    target.tvPayType = null;
    target.tvOrderNo = null;
    target.tvOrderDate = null;
    target.vPayType = null;
    target.tvPayMethod = null;
    target.vPayDate = null;
    target.tvPayDate = null;
    target.tvRemark = null;
    target.vDelete = null;
    target.vCancel = null;
    target.vReceive = null;
    target.vExpressCompleted = null;
    target.vExpressWait = null;
    target.vExpressIng = null;
    target.tvLatestTime = null;
    target.tvLatestInfo = null;
  }
}
