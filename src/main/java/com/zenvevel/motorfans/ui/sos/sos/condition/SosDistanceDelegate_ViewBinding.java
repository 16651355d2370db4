/*
 * Fills the delegate's three option fields from the inflated view, failing at once if an id is
 * missing or is not a TextView. unbind clears them and can run only once.
 */
package com.zenvevel.motorfans.ui.sos.sos.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class SosDistanceDelegate_ViewBinding implements Unbinder {
  private SosDistanceDelegate target;

  public SosDistanceDelegate_ViewBinding(SosDistanceDelegate target, View source) {
    this.target = target;

    target.tvTen = Utils.findRequiredViewAsType(source, R.id.tv_ten, "field 'tvTen'", TextView.class);
    target.tvTwenty = Utils.findRequiredViewAsType(source, R.id.tv_twenty, "field 'tvTwenty'", TextView.class);
    target.tvThirty = Utils.findRequiredViewAsType(source, R.id.tv_thirty, "field 'tvThirty'", TextView.class);
  }

  @Override
  public void unbind() {
    SosDistanceDelegate target = this.target;
    // A second unbind throws rather than passing silently, because target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTen = null;
    target.tvTwenty = null;
    target.tvThirty = null;
  }
}
