/*
 * Connects PayTypeDelegate's two pay-option image fields to their views in the inflated layout.
 * unbind clears them and throws if run a second time.
 */
package com.zenvevel.motorfans.ui.order.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class PayTypeDelegate_ViewBinding implements Unbinder {
  private PayTypeDelegate target;

  public PayTypeDelegate_ViewBinding(PayTypeDelegate target, View source) {
    this.target = target;

    // Both lookups are required and typed, so the layout must hold both ids as ImageViews.
    target.ivWXPay = Utils.findRequiredViewAsType(source, R.id.iv_wxPay, "field 'ivWXPay'", ImageView.class);
    target.ivAliPay = Utils.findRequiredViewAsType(source, R.id.iv_aliPay, "field 'ivAliPay'", ImageView.class);
  }

  @Override
  public void unbind() {
    PayTypeDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWXPay = null;
    target.ivAliPay = null;
  }
}
