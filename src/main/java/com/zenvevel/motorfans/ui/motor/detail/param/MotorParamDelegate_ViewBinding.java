/*
 * Connects MotorParamDelegate's view fields to its layout. The constructor finds each view by id
 * in source and assigns it to the matching field, and the lookup helper is given the field name to
 * report a view that is missing or of the wrong type. unbind nulls every field and drops the
 * target, so the object can unbind only once.
 */
package com.zenvevel.motorfans.ui.motor.detail.param;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class MotorParamDelegate_ViewBinding implements Unbinder {
  private MotorParamDelegate target;

  public MotorParamDelegate_ViewBinding(MotorParamDelegate target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
    target.ivMotor = Utils.findRequiredViewAsType(source, R.id.iv_motor, "field 'ivMotor'", ImageView.class);
    target.tvMotorName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvMotorName'", TextView.class);
    target.tvMotorPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvMotorPrice'", TextView.class);
    target.tvPkCount = Utils.findRequiredViewAsType(source, R.id.tv_pkCount, "field 'tvPkCount'", TextView.class);
    target.tvParam = Utils.findRequiredViewAsType(source, R.id.tv_param, "field 'tvParam'", TextView.class);
    target.ivParam = Utils.findRequiredViewAsType(source, R.id.iv_param, "field 'ivParam'", ImageView.class);
    target.vParamType = Utils.findRequiredView(source, R.id.v_paramType, "field 'vParamType'");
    target.rvParamType = Utils.findRequiredViewAsType(source, R.id.rv_paramType, "field 'rvParamType'", RecyclerView.class);
    target.rvParam = Utils.findRequiredViewAsType(source, R.id.rv_param, "field 'rvParam'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MotorParamDelegate target = this.target;
    // A second unbind finds target already cleared and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.ivMotor = null;
    target.tvMotorName = null;
    target.tvMotorPrice = null;
    target.tvPkCount = null;
    target.tvParam = null;
    target.ivParam = null;
    target.vParamType = null;
    target.rvParamType = null;
    target.rvParam = null;
  }
}
