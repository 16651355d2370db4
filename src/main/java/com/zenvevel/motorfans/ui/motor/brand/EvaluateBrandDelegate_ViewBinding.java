/*
 * Attaches the delegate's rvBrand and indexLayout fields to views found by id in the source view,
 * checking each view's type. unbind clears both fields and the stored target.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.widget.indexbar.IndexLayout;

public class EvaluateBrandDelegate_ViewBinding implements Unbinder {
  private EvaluateBrandDelegate target;

  public EvaluateBrandDelegate_ViewBinding(EvaluateBrandDelegate target, View source) {
    this.target = target;

    // Fails with an exception if the view is missing or has another type.
    target.rvBrand = Utils.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", RecyclerView.class);
    target.indexLayout = Utils.findRequiredViewAsType(source, R.id.indexLayout, "field 'indexLayout'", IndexLayout.class);
  }

  @Override
  public void unbind() {
    EvaluateBrandDelegate target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBrand = null;
    target.indexLayout = null;
  }
}
