/*
 * Connects SexDelegate's two option fields to views in an inflated layout, and clears them again
 * on unbind.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class SexDelegate_ViewBinding implements Unbinder {
  private SexDelegate target;

  public SexDelegate_ViewBinding(SexDelegate target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView, so the layout must contain both
    // options.
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
  }

  @Override
  public void unbind() {
    SexDelegate target = this.target;
    // Unbinding is one-shot; a second call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMale = null;
    target.tvFemale = null;
  }
}
