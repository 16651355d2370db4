/*
 * Connects SettingDelegate's five annotated fields to their views in the inflated layout:
 * tv_logout and v_sos as plain views, and tv_cacheSize, tv_new and v_openSos cast to TextView or
 * ImageView. Each lookup fails at bind time when the view is absent or of another type.
 */
package com.zenvevel.motorfans.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class SettingDelegate_ViewBinding implements Unbinder {
  private SettingDelegate target;

  public SettingDelegate_ViewBinding(SettingDelegate target, View source) {
    this.target = target;

    target.tvLogout = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout'");
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cacheSize, "field 'tvCacheSize'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.vSos = Utils.findRequiredView(source, R.id.v_sos, "field 'vSos'");
    target.vOpenSos = Utils.findRequiredViewAsType(source, R.id.v_openSos, "field 'vOpenSos'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of running again.
    this.target = null;

    target.tvLogout = null;
    target.tvCacheSize = null;
    target.tvNew = null;
    target.vSos = null;
    target.vOpenSos = null;
  }
}
