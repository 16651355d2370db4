/*
 * Connects the delegate's ButterKnife-annotated fields to views under a given root. The
 * constructor looks each view up by id and casts it, and unbind clears the fields again.
 */
package com.zenvevel.motorfans.ui.motor.search.condition.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class MoreConditionDelegate_ViewBinding implements Unbinder {
  private MoreConditionDelegate target;

  public MoreConditionDelegate_ViewBinding(MoreConditionDelegate target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.rvCondition = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'rvCondition'", RecyclerView.class);
    target.motorTypeGroup = Utils.findRequiredViewAsType(source, R.id.motorTypeGroup, "field 'motorTypeGroup'", LinearLayout.class);
    target.motorCylindersGroup = Utils.findRequiredViewAsType(source, R.id.motorCylindersGroup, "field 'motorCylindersGroup'", LinearLayout.class);
    target.motorCoolGroup = Utils.findRequiredViewAsType(source, R.id.motorCoolGroup, "field 'motorCoolGroup'", LinearLayout.class);
    target.motorCushionGroup = Utils.findRequiredViewAsType(source, R.id.motorCushionGroup, "field 'motorCushionGroup'", LinearLayout.class);
    target.motorSaleGroup = Utils.findRequiredViewAsType(source, R.id.motorSaleGroup, "field 'motorSaleGroup'", LinearLayout.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreConditionDelegate target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the delegate lives on.
    target.rvCondition = null;
    target.motorTypeGroup = null;
    target.motorCylindersGroup = null;
    target.motorCoolGroup = null;
    target.motorCushionGroup = null;
    target.motorSaleGroup = null;
    target.tvView = null;
  }
}
