/*
 * Looks up four result views by id in the source view and assigns them to the delegate's fields. A
 * missing or wrongly typed view fails at bind time with an exception naming the field. unbind
 * clears the stored target first and then nulls each field.
 */
package com.zenvevel.motorfans.ui.user.mileage.checkin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class CheckInResultDelegate_ViewBinding implements Unbinder {
  private CheckInResultDelegate target;

  public CheckInResultDelegate_ViewBinding(CheckInResultDelegate target, View source) {
    this.target = target;

    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvSignCount = Utils.findRequiredViewAsType(source, R.id.tv_signCount, "field 'tvSignCount'", TextView.class);
    target.tvSignResult = Utils.findRequiredViewAsType(source, R.id.tv_signResult, "field 'tvSignResult'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInResultDelegate target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResult = null;
    target.tvSignCount = null;
    target.tvSignResult = null;
    target.tvBtn = null;
  }
}
