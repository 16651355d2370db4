/*
 * Connects SimpleScannerDelegate's vTitle field to the v_title view in the inflated layout,
 * failing at bind time if the view is absent; unbind clears the field, and a second unbind throws
 * IllegalStateException.
 */
package com.zenvevel.motorfans.ui.scanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class SimpleScannerDelegate_ViewBinding implements Unbinder {
  private SimpleScannerDelegate target;

  public SimpleScannerDelegate_ViewBinding(SimpleScannerDelegate target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
  }

  @Override
  public void unbind() {
    SimpleScannerDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
  }
}
