/*
 * Connects a PkDetailDelegate to the views of its layout. The constructor looks up each view by ID
 * in the given root and assigns it to the matching delegate field, and unbind later clears those
 * fields. Every lookup is required, so a missing view, or one of another type, fails at bind time
 * with an exception naming the field.
 */
package com.zenvevel.motorfans.ui.motor.pk.detail;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class PkDetailDelegate_ViewBinding implements Unbinder {
  private PkDetailDelegate target;

  public PkDetailDelegate_ViewBinding(PkDetailDelegate target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rvMotor = Utils.findRequiredViewAsType(source, R.id.rv_motor, "field 'rvMotor'", RecyclerView.class);
    target.rvMotorMini = Utils.findRequiredViewAsType(source, R.id.rv_motorMini, "field 'rvMotorMini'", RecyclerView.class);
    target.groupDots = Utils.findRequiredViewAsType(source, R.id.group_dots, "field 'groupDots'", LinearLayout.class);
    target.tvParam = Utils.findRequiredViewAsType(source, R.id.tv_param, "field 'tvParam'", TextView.class);
    target.ivParam = Utils.findRequiredViewAsType(source, R.id.iv_param, "field 'ivParam'", ImageView.class);
    target.rvParam = Utils.findRequiredViewAsType(source, R.id.rv_param, "field 'rvParam'", RecyclerView.class);
    // vParamType is looked up as a plain View, so no type check is made for it.
    target.vParamType = Utils.findRequiredView(source, R.id.v_paramType, "field 'vParamType'");
    target.rvParamType = Utils.findRequiredViewAsType(source, R.id.rv_paramType, "field 'rvParamType'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PkDetailDelegate target = this.target;
    // Clearing the stored target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the delegate's references to the views, so they are not held after
    // unbinding.
    target.appBar = null;
    target.rvMotor = null;
    target.rvMotorMini = null;
    target.groupDots = null;
    target.tvParam = null;
    target.ivParam = null;
    target.rvParam = null;
    target.vParamType = null;
    target.rvParamType = null;
  }
}
