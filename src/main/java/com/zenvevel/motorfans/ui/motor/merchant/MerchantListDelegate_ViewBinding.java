/*
 * Wires MerchantListDelegate's five view fields to their ids in the inflated layout and clears
 * them again. Each lookup uses a required-view call, which throws if the id is absent or has the
 * wrong type.
 */
package com.zenvevel.motorfans.ui.motor.merchant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class MerchantListDelegate_ViewBinding implements Unbinder {
  private MerchantListDelegate target;

  /**
   * The target is kept so unbind can null the same fields later.
   */
  public MerchantListDelegate_ViewBinding(MerchantListDelegate target, View source) {
    this.target = target;

    target.vMotorInfo = Utils.findRequiredView(source, R.id.v_motorInfo, "field 'vMotorInfo'");
    target.ivMotor = Utils.findRequiredViewAsType(source, R.id.iv_motor, "field 'ivMotor'", ImageView.class);
    target.tvMotorName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvMotorName'", TextView.class);
    target.tvMotorPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvMotorPrice'", TextView.class);
    target.rvMerchant = Utils.findRequiredViewAsType(source, R.id.rv_merchant, "field 'rvMerchant'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MerchantListDelegate target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the delegate's references to the views.
    target.vMotorInfo = null;
    target.ivMotor = null;
    target.tvMotorName = null;
    target.tvMotorPrice = null;
    target.rvMerchant = null;
  }
}
