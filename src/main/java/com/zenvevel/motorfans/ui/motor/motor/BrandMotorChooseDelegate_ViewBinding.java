/*
 * Fills BrandMotorChooseDelegate's logo and name fields from a view hierarchy, and clears them on
 * unbind.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class BrandMotorChooseDelegate_ViewBinding implements Unbinder {
  private BrandMotorChooseDelegate target;

  /**
   * Each lookup requires the view to exist with the stated type. The quoted field name labels the
   * failure.
   */
  public BrandMotorChooseDelegate_ViewBinding(BrandMotorChooseDelegate target, View source) {
    this.target = target;

    target.ivBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brandLogo, "field 'ivBrandLogo'", ImageView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brandName, "field 'tvBrandName'", TextView.class);
  }

  @Override
  public void unbind() {
    BrandMotorChooseDelegate target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandLogo = null;
    target.tvBrandName = null;
  }
}
