/*
 * Connects EvaluateDelegate's view fields to the inflated layout and later releases them. The
 * constructor looks up each view by id inside the source view; the typed lookups also cast to the
 * declared class. A missing id or a wrong type raises an exception naming the field. unbind nulls
 * every field so the delegate stops holding the views.
 */
package com.zenvevel.motorfans.ui.motor.evaluate;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class EvaluateDelegate_ViewBinding implements Unbinder {
  private EvaluateDelegate target;

  /**
   * source must be the view tree built from activity_evaluate, because every one of these ids is
   * looked up as required.
   */
  public EvaluateDelegate_ViewBinding(EvaluateDelegate target, View source) {
    this.target = target;

    // Plain View lookups need no cast; these marker and panel fields are only shown, hidden or
    // given backgrounds.
    target.vStep1 = Utils.findRequiredView(source, R.id.v_step1, "field 'vStep1'");
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
    target.tvStep1Label = Utils.findRequiredViewAsType(source, R.id.tv_step1_label, "field 'tvStep1Label'", TextView.class);
    target.vStep2 = Utils.findRequiredView(source, R.id.v_step2, "field 'vStep2'");
    target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tvStep2'", TextView.class);
    target.tvStep2Label = Utils.findRequiredViewAsType(source, R.id.tv_step2_label, "field 'tvStep2Label'", TextView.class);
    target.vInfoStep1 = Utils.findRequiredView(source, R.id.v_InfoStep1, "field 'vInfoStep1'");
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etDriveDistance = Utils.findRequiredViewAsType(source, R.id.et_driveDistance, "field 'etDriveDistance'", EditText.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvMerchant = Utils.findRequiredViewAsType(source, R.id.tv_merchant, "field 'tvMerchant'", TextView.class);
    target.tvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'tvGoal'", TextView.class);
    target.vInfoStep2 = Utils.findRequiredViewAsType(source, R.id.v_InfoStep2, "field 'vInfoStep2'", LinearLayout.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    EvaluateDelegate target = this.target;
    // target is cleared on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStep1 = null;
    target.tvStep1 = null;
    target.tvStep1Label = null;
    target.vStep2 = null;
    target.tvStep2 = null;
    target.tvStep2Label = null;
    target.vInfoStep1 = null;
    target.tvType = null;
    target.etPrice = null;
    target.etDriveDistance = null;
    target.tvDate = null;
    target.tvCity = null;
    target.tvMerchant = null;
    target.tvGoal = null;
    target.vInfoStep2 = null;
    target.tvBottom = null;
  }
}
