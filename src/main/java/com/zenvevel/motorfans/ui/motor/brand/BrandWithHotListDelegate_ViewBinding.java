/*
 * Connects BrandWithHotListDelegate's two view fields to views found by id under the given root
 * view, and clears them again on unbind.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.widget.indexbar.IndexLayout;

public class BrandWithHotListDelegate_ViewBinding implements Unbinder {
  private BrandWithHotListDelegate target;

  public BrandWithHotListDelegate_ViewBinding(BrandWithHotListDelegate target, View source) {
    this.target = target;

    target.rvBrand = Utils.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", RecyclerView.class);
    target.indexLayout = Utils.findRequiredViewAsType(source, R.id.indexLayout, "field 'indexLayout'", IndexLayout.class);
  }

  @Override
  public void unbind() {
    BrandWithHotListDelegate target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBrand = null;
    target.indexLayout = null;
  }
}
